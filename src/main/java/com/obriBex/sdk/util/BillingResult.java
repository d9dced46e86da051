package com.obriBex.sdk.util;

import com.obriBex.sdk.StringDecoder;

public class BillingResult {
    int code;
    String message;

    public BillingResult(int code, String message) {
        this.code = code;
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(code);
        } else {
            this.message = message + StringDecoder.decode("") + BillingHelper.getResponseDesc(code) + StringDecoder.decode("");
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + getMessage();
    }
}
