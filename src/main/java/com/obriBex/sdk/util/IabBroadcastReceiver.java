package com.obriBex.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obriBex.sdk.StringDecoder;

/**
 * Broadcast receiver object. Instantiate the receiver with the listener that
 * will be notified; on each broadcast the listener's
 * {@link BroadcastListener#onBroadcast()} method will be called.
 */

public class IabBroadcastReceiver extends BroadcastReceiver {

    public static final String BROADCAST_ACTION = StringDecoder.decode("");

    public interface BroadcastListener {
        void onBroadcast();
    }

    private final BroadcastListener listener;

    public IabBroadcastReceiver(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onBroadcast();
        }
    }
}
