/*
 * Shows short toasts. One form adds an optional icon. The string and resource-id forms reuse a
 * single cached Toast, so each new message replaces the text of the one already showing. Those
 * forms run directly when the current thread's name equals a value from StringDecoder.b, and are
 * posted to a main-looper Handler otherwise.
 */
package com.obriBex.sdk.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obriBex.sdk.StringDecoder;

import java.lang.ref.SoftReference;

public class ToastUtils {
    private static Toast lastToast;
    private static Toast lastCustomToast;
    private static SoftReference<Toast> cachedToast;
    private static Handler mainHandler;

    private ToastUtils() {
    }

    /**
     * 显示带图标的文本
     */
    public static void showToastWithIcon(Context context, Object content, int iconId) {
        // Concatenating with "" turns a null content into the text "null".
        Toast toast = Toast.makeText(context.getApplicationContext(), "" + content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout layout = (LinearLayout) toast.getView();
        // text toasts have no view of their own on recent platforms: those show without the icon
        if (iconId != 0 && layout != null) {
            ImageView iconView = new ImageView(context.getApplicationContext());
            iconView.setImageResource(iconId);
            layout.addView(iconView, 0);
        }

        toast.show();
    }

    public static void showToast(final Context context, final String message) {
        try {
            // Only a thread whose name equals the StringDecoder.b value shows the toast at once.
            // Every other thread posts the work to the main looper.
            if (StringDecoder.b("").equalsIgnoreCase(Thread.currentThread().getName())) {
                showCachedToast(context, message);
                return;
            }

            // The handler is created lazily on first use and shared by both posting methods.
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCachedToast(context, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastResId(final Context context, final int resId) {
        try {
            if (StringDecoder.b("").equalsIgnoreCase(Thread.currentThread().getName())) {
                showCachedToastResId(context, resId);
                return;
            }
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCachedToastResId(context, resId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showCachedToast(Context context, String message) {
        try {
            // The Toast sits behind a SoftReference, so the garbage collector may reclaim it. It
            // is then rebuilt here using the context of the current call.
            if (cachedToast == null || cachedToast.get() == null)
                cachedToast = new SoftReference<Toast>(Toast.makeText(context, message, Toast.LENGTH_SHORT));
            cachedToast.get().setText("" + message);
            cachedToast.get().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showCachedToastResId(Context context, int resId) {
        try {
            if (cachedToast == null || cachedToast.get() == null)
                cachedToast = new SoftReference<Toast>(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
            // The string and resource-id forms share this cached Toast, so the text of whichever
            // form runs last replaces any text already showing.
            cachedToast.get().setText(resId);
            cachedToast.get().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
