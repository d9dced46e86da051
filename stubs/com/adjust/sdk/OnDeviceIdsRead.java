// Stand-in for the Adjust SDK's OnDeviceIdsRead: there is no Adjust service here.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
