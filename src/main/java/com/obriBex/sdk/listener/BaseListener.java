package com.obriBex.sdk.listener;

public interface BaseListener {
    void onSuccess(int code,String millis);
    void onFail(int code,String message);
}
