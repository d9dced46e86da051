package com.obriBex.sdk.listener;

public interface GooglePayListener {
    void onSuccess(String message);
    void onFailed(String message);
    void onCancel(String message);
}
