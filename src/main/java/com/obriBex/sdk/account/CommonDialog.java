package com.obriBex.sdk.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obriBex.sdk.R;

public class CommonDialog  extends Dialog implements View.OnClickListener {

    private Context context;
    private String message,buttonText,subtitle,title;
    private TextView contentView,titleView,submitView,extraView;
    private OnConfirmListener listener;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CommonDialog(Context context,String message) {
        super(context, R.style.dialog);
        this.context = context;
        this.message = message;
    }

    public CommonDialog(Context context,int themeResId,String message) {
        super(context, themeResId);
        this.context = context;
        this.message = message;

    }
    public CommonDialog(Context context,int themeResId, String message, OnConfirmListener listener) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
        this.listener = listener;
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public CommonDialog setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sdk_dialog_commom);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.title);
        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(this);

        contentView.setText(message);
        if (!TextUtils.isEmpty(buttonText)) {
            submitView.setText(buttonText);
        }
        if (!TextUtils.isEmpty(subtitle)) {
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (listener != null) {
                listener.onConfirm(this,true);
            }
        }
    }

    public interface OnConfirmListener{
        public abstract void onConfirm(Dialog dialog, boolean status);
    }
}
