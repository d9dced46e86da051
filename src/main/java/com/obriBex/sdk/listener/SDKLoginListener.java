package com.obriBex.sdk.listener;

import com.obriBex.sdk.Javabean.SdkLogincallBack;

public interface SDKLoginListener {
    /**
     * Game registration and login
     */
   void onSuccess(int code,SdkLogincallBack loginInfo);

    /**
     * Failed to log in to the game
     */
    void onFail(int code,String message);

}
