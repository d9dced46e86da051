// Stand-in for Play services' ResultCallback: there are no Play services here.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
