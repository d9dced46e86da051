// Stand-in for Play services' Result: there are no Play services here.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
