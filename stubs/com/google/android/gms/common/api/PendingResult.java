// Stand-in for Play services' PendingResult: there are no Play services here; the result is there from the start.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Calls the callback at once. */
    public void setResultCallback(ResultCallback<? super R> callback) {
        // Runs on the calling thread, unlike Play services, which delivers on the main thread.
        callback.onResult(result);
    }
}
