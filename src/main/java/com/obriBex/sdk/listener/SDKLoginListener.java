package com.obriBex.sdk.listener;

import com.obriBex.sdk.Javabean.SdkLogincallBack;

public interface SDKLoginListener {
    /**
     * Game registration and login
     */
   void onSuccess(int id,SdkLogincallBack sdk);

    /**
     * Failed to log in to the game
     */
    void onFail(int code,String name);

}
