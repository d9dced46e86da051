package com.obriBex.sdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriBex.sdk.ChangePwdActivity;
import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.DeviceUtils;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.listener.SDKLoginListener;
import com.obriBex.sdk.payment.SdkInitializer;

public class AccountDialog extends Dialog implements View.OnClickListener {

    private Context appContext = null;
    private Activity activity = null;
    private final String logTag = Constants.keyQuaternary;

    private View rootView;
    private TextView accountTypeView;
    private TextView accountValueView;
    private String accountType, accountName, bindStatus;
    private TextView phoneView, emailView, phoneHintView, emailHintView, bindButton;

    private static AccountDialog instance;

    private SDKLoginListener loginListener;

    public static AccountDialog getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new AccountDialog(activity);
        }
        return instance;
    }

    public static AccountDialog getInstance(Activity activity, SDKLoginListener loginListener) {
        if (instance == null || instance.activity != activity) {
            instance = new AccountDialog(activity, loginListener);
        }
        return instance;
    }

    private AccountDialog(Activity activity) {
        super(activity,DeviceUtils.getDrawableId(activity, StringDecoder.b("")));
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
    }

    private AccountDialog(Activity activity, SDKLoginListener loginListener) {
        super(activity,DeviceUtils.getDrawableId(activity, StringDecoder.b("")));
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
        this.loginListener = loginListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(getContext()).inflate(DeviceUtils.getLayoutId(getContext(),StringDecoder.b("")), null);
        setContentView(rootView, new LinearLayout.LayoutParams(DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b("")), DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b(""))));

        bindButton = rootView.findViewWithTag(StringDecoder.b(""));
        bindButton.setOnClickListener(this);

        rootView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);
        rootView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);

        accountTypeView = rootView.findViewWithTag(StringDecoder.b(""));
        accountValueView = rootView.findViewWithTag(StringDecoder.b(""));

        phoneView = rootView.findViewWithTag(StringDecoder.b(""));
        emailView = rootView.findViewWithTag(StringDecoder.b(""));
        phoneHintView = rootView.findViewWithTag(StringDecoder.b(""));
        emailHintView = rootView.findViewWithTag(StringDecoder.b(""));
    }

    protected void onStart() {
        super.onStart();
        PrefsUtils.getInstance(activity);
        String deviceId = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        PrefsUtils.getInstance(activity);
        this.accountType = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        PrefsUtils.getInstance(appContext);
        this.bindStatus = (String) PrefsUtils.getValue(appContext, StringDecoder.b(""), "");
        PrefsUtils.getInstance(activity);
        this.accountName = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");

        PrefsUtils.getInstance(activity);
        String email = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");

        PrefsUtils.getInstance(activity);
        String phone = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        if (accountType.equals(StringDecoder.b(""))) {
            accountTypeView.setText(R.string.sdk_account_guest_text);
            accountValueView.setText(deviceId);
        } else if (accountType.equals(StringDecoder.b(""))) {
            accountTypeView.setText(R.string.sdk_account_90_text);
            accountValueView.setText(accountName);
        } else if (accountType.equals(StringDecoder.b(""))) {
            accountTypeView.setText(R.string.sdk_account_FB_text);
            accountValueView.setText(deviceId);
        }

        if (TextUtils.isEmpty(email)) {
            emailHintView.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(phone)) {
            phoneHintView.setVisibility(View.INVISIBLE);
        }
        SdkUtils.logDebug(logTag, StringDecoder.b("") + email);
        SdkUtils.logDebug(logTag, StringDecoder.b("") + phone);
        phoneView.setText(phone);
        emailView.setText(email);

        PrefsUtils.getInstance(activity);
        String driverId = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        SdkUtils.logDebug(logTag, StringDecoder.b("") + driverId);
        // Bind button state depends on account type and bind status
        if (accountType.equals(StringDecoder.b("")) && TextUtils.isEmpty(driverId)) {
            bindButton.setBackgroundResource(R.drawable.sdk_button_selector);
            bindButton.setText(R.string.sdk_account_bind);
            bindButton.setClickable(true);
        } else if (accountType.equals(StringDecoder.b("")) && !TextUtils.isEmpty(driverId)) {
            bindButton.setBackgroundResource(R.drawable.sdk_btn_no_bg);
            bindButton.setText(R.string.sdk_has_bind);
            bindButton.setClickable(false);
        }

        if (accountType.equals(StringDecoder.b("")) && bindStatus.equals(StringDecoder.b(""))) {
            bindButton.setBackgroundResource(R.drawable.sdk_button_selector);
            bindButton.setText(R.string.sdk_account_bind);
            bindButton.setClickable(true);
        } else if (accountType.equals(StringDecoder.b("")) && bindStatus.equals(StringDecoder.b(""))) {
            bindButton.setBackgroundResource(R.drawable.sdk_btn_no_bg);
            bindButton.setText(R.string.sdk_has_bind);
            bindButton.setClickable(false);
        }

        if (accountType.equals(StringDecoder.b(""))) {
            if (bindStatus.equals(StringDecoder.b("")) || TextUtils.isEmpty(driverId)) {
                bindButton.setBackgroundResource(R.drawable.sdk_button_selector);
                bindButton.setText(R.string.sdk_account_bind);
                bindButton.setClickable(true);
            } else {
                bindButton.setBackgroundResource(R.drawable.sdk_btn_no_bg);
                bindButton.setText(R.string.sdk_has_bind);
                bindButton.setClickable(false);
            }
        }
    }

    private void reset() {
    }

    @Override
    public void onClick(View v) {
        if (v.getTag().equals(StringDecoder.b(""))) {
            if (accountType.equals(StringDecoder.b("")) && TextUtils.isEmpty(accountName)) {
                BindAccountDialog.getInstance(activity).show();
            } else if (accountType.equals(StringDecoder.b("")) && !TextUtils.isEmpty(accountName)) {
                FacebookBindDialog.getInstance(activity).show();
            }

            if (accountType.equals(StringDecoder.b("")) && TextUtils.isEmpty(accountName)) {
                BindAccountDialog.getInstance(activity).show();
            }

            if (accountType.equals(StringDecoder.b("")) && bindStatus.equals(StringDecoder.b(""))) {
                FacebookBindDialog.getInstance(activity).show();
            }
        } else if (v.getTag().equals(StringDecoder.b(""))) {
            openChangePassword();
        } else if (v.getTag().equals(StringDecoder.b(""))) {
            showSwitchAccountConfirm();
        }

    }

    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Do nothing
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginDialog loginDialog = LoginDialog.getInstance(activity, loginListener);
                            loginDialog.show();
                            AccountDialog.this.dismiss();
                        }
                    });
                }
            }
        }
    };

    private void showSwitchAccountConfirm() {
        String confirm = appContext.getString(R.string.sdk_confirm);
        String cancel = appContext.getString(R.string.sdk_cancel);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(R.string.sdk_account_tips2);
        alertDialog.setButton(confirm, confirmListener);
        alertDialog.setButton2(cancel, confirmListener);
        alertDialog.show();
    }


    private void openChangePassword() {
        String URL = SdkInitializer.hostUrl;
        Intent intent = new Intent(activity, ChangePwdActivity.class);
        intent.putExtra(StringDecoder.b(""), URL);
        activity.startActivity(intent);
    }

    @Override
    public void dismiss() {
        try {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (instance != null) {
                            AccountDialog.instance = null;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }
}
