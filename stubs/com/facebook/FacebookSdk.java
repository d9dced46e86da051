// Stand-in for the Facebook SDK's FacebookSdk: there is no Facebook service here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {}

    /** Nothing to set up: there is no Facebook service to talk to. */
    public static void sdkInitialize(Context applicationContext) {
    }
}
