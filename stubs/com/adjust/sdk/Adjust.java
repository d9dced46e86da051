// Stand-in for the Adjust SDK's Adjust: there is no Adjust service here, tracked events are only kept in a list.
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    /** Every event passed to trackEvent, in order. Tests may read and clear it. */
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    private Adjust() {}

    /**
     * Does nothing, unlike the Adjust SDK, which starts tracking from this config.
     */
    public static void onCreate(AdjustConfig config) {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void setPushToken(String token, Context context) {
    }

    /** No Adjust device id is ever given out here. */
    public static String getAdid() {
        return null;
    }

    /** Answers at once: there is no Google ad id on this machine, so the id is null. */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        if (onDeviceIdsRead != null) {
            onDeviceIdsRead.onGoogleAdIdRead(null);
        }
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }
}
