package com.obriBex.sdk.listener;

public interface SDKInterfaceExitListener {
    /**
     * Game retirement success
     */
   void exitSuccess(String msg);

    /**
     * Retirement failed in the game
     */
    void exitFail(String msg);

}
