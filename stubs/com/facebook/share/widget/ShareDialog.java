// Stand-in for the Facebook SDK's ShareDialog: there is no Facebook service here.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public class ShareDialog {
    /** The content passed to the last show(), or null. Tests may read and reset it. */
    public static Object lastSharedContent;

    /** When true, the next show() calls the callback's onCancel() instead of onSuccess(); show() then sets it back to false. */
    public static boolean cancelNextShow;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /**
     * Always true; the Facebook SDK answers false for content it cannot show.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback,
                                 int requestCode) {
        this.callback = callback;
        if (callbackManager != null) {
            callbackManager.register(requestCode, callback);
        }
    }

    /** Keeps the content and answers the registered callback at once. */
    public void show(Object content) {
        lastSharedContent = content;
        boolean cancel = cancelNextShow;
        cancelNextShow = false;
        if (callback == null) {
            return;
        }
        if (cancel) {
            callback.onCancel();
        } else {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
