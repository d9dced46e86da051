package com.obriBex.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {
    private static volatile LoadingDialog instance;
    private WeakReference<Context> contextRef = new WeakReference<Context>(null);

    private LoadingDialog(Context context, CharSequence message) {
        super(context, R.style.CustomProgressDialog);
        contextRef = new WeakReference<Context>(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_progress, null);
        TextView messageTv = view.findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }

        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Context context = contextRef.get();
    }

    public synchronized static void showLoading(Context context) {
        showLoading(context, StringDecoder.b(""));
    }

    public synchronized static void showLoading(Context context, CharSequence message) {
        showLoading(context, message, false);
    }

    public synchronized static void showLoading(Context context, CharSequence message, boolean canBack) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        if (context != null && context instanceof Activity) {
            instance = new LoadingDialog(context, message);
            instance.setCancelable(canBack);

            if (instance != null && !instance.isShowing()) {
                if (!((Activity) context).isFinishing()) {
                    instance.show();
                }
            }
        }
    }

    public synchronized static void dismissLoading() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = null;
    }
}
