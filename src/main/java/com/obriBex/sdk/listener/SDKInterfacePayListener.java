package com.obriBex.sdk.listener;

public interface SDKInterfacePayListener {
    /**
     * Game payment success
     */
   void paySuccess(String msg);

    /**
     * Game payment failed
     */
    void payFail(String msg);

}
