package com.obriBex.sdk.listener;

public interface SDKInterfaceInitListener {
    /**
     * Game initialization success
     */
   void initSuccess(String msg);

    /**
     * Game initialization failed
     */
    void initFail(String msg);

}
