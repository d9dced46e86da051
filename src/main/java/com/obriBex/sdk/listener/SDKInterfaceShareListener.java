package com.obriBex.sdk.listener;

public interface SDKInterfaceShareListener {
    /**
     * In-game media initiates sharing successfully
     */
   void shareSuccess(String msg);

    /**
     * Failed to initiate sharing in the game media
     */
    void shareFail(String msg);

}
