package com.obriBex.sdk.util;

public class ResultException extends Exception {
    BillingResult mResult;

    public ResultException(int response, String message) {
        this(new BillingResult(response, message));
    }
    public ResultException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public ResultException(BillingResult r) {
        this(r, null);
    }

    public ResultException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public BillingResult getResult() { return mResult; }
}
