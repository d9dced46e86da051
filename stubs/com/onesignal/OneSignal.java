// Stand-in for the OneSignal 3.x SDK's OneSignal: there is no push service here, the init chain does nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private OneSignal() {}

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }
}
