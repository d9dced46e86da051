package com.obriBex.sdk.listener;

public interface BaseListener {
    void onSuccess(int code,String message);
    void onFail(int code,String message);
}
