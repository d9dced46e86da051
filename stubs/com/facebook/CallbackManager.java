// Stand-in for the Facebook SDK's CallbackManager: there is no Facebook service here.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Hands activity results on to the callback registered under their request code. */
public class CallbackManager {
    private final Map<Integer, FacebookCallback<?>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Used by LoginManager and ShareDialog; a later callback for the same request code replaces the earlier one. */
    public void register(int requestCode, FacebookCallback<?> callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * No Facebook screen can have produced a result here, so a result for a registered
     * request code ends in that callback's onCancel(). Returns whether a callback took it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<?> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onCancel();
        return true;
    }
}
