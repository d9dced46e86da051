// Stand-in for the Facebook SDK's LoginManager: there is no Facebook account here, so every login is cancelled.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    /** Request code the login callback is registered under with the CallbackManager. */
    public static final int REQUEST_CODE = 6401;

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {}

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        if (callbackManager != null) {
            callbackManager.register(REQUEST_CODE, callback);
        }
    }

    /** Ends at once in the registered callback's onCancel(). */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
