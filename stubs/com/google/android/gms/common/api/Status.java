// Stand-in for Play services' Status: there are no Play services here.
package com.google.android.gms.common.api;

public class Status implements Result {
    private final String statusMessage;

    /**
     * Holds only a message; the real Status also has a status code.
     */
    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{" + statusMessage + "}";
    }
}
