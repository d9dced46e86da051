/*
 * Keeps at most one agreement dialog, which is not cancelable, and reports the user's choice to
 * the listener from the latest getInstance call. The stored dialog is reused only while
 * getOwnerActivity() returns the given activity, and dismiss drops it so the next call builds a
 * fresh one.
 */
package com.obriBex.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.obriBex.sdk.R;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.listener.BaseListener;

/**
 * The user agreement screen: accepting calls the listener's onSuccess, declining its onFail.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {
    private static AgreementDialog instance = null;
    private BaseListener listener;

    private AgreementDialog(Activity activity) {
        super(activity, R.style.dialog);
    }

    public static AgreementDialog getInstance(Activity activity, BaseListener listener) {
        if (instance == null || instance.getOwnerActivity() != activity) {
            instance = new AgreementDialog(activity);
            instance.setCancelable(false);
        }
        // Replaced on every call, even when the dialog is reused, so only the latest caller hears
        // the choice.
        instance.listener = listener;
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_dialog_agreement);
        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first clears the shared instance before the listener runs, so a listener that
        // calls getInstance again gets a new dialog.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.agree) {
            listener.onSuccess(Constants.STATUS_OK, "agree");
        } else {
            listener.onFail(Constants.STATUS_FAILED, "disagree");
        }
    }

    @Override
    public void dismiss() {
        instance = null;
        super.dismiss();
    }
}
