// Stand-in for the Adjust SDK's AdjustConfig: there is no Adjust service here.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    /**
     * All three arguments are ignored, unlike in the Adjust SDK.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    /** No attribution ever arrives here, so the listener is never called. */
    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }
}
