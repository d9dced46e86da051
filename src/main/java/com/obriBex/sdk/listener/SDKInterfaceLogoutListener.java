package com.obriBex.sdk.listener;

public interface SDKInterfaceLogoutListener {
    /**
     * Game exit success
     */
   void logoutSuccess(String msg);

    /**
     * Failure to exit within the game
     */
    void logoutFail(String msg);

}
