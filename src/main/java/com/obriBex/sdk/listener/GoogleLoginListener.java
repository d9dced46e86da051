package com.obriBex.sdk.listener;

public interface GoogleLoginListener {
    void onFailed(String message);
    void onSuccess(String message,String Google_id);
}
