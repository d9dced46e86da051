// Stand-in for Play services' OnCompleteListener: there are no Play services here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
