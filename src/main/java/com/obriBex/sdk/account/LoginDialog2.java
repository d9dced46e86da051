/*
 * Collects an account and password, hashes the password and hands the login to
 * LoginDialog.accountLogin, or opens RegisterDialog instead. Both are obtained for this dialog's
 * activity and listener. One dialog is shared per activity, and dismiss clears it.
 */
package com.obriBex.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obriBex.sdk.R;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.listener.SDKLoginListener;

/**
 * The account login screen: account and password, a login button, and a way on to registration.
 */
public class LoginDialog2 extends KeyboardDismissDialog implements View.OnClickListener {
    /**
     * Replaced when another activity asks and cleared on dismiss, so a dismissed dialog is never
     * handed out again.
     */
    private static LoginDialog2 instance = null;
    private Activity activity;
    private SDKLoginListener loginListener;
    private EditText accountEdit;
    private EditText passwordEdit;

    private LoginDialog2(Activity activity, SDKLoginListener loginListener) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.loginListener = loginListener;
    }

    public static LoginDialog2 getInstance(Activity activity, SDKLoginListener loginListener) {
        // The listener is fixed when the dialog is built, so a later call for the same activity
        // returns the old dialog with its first listener.
        if (instance == null || instance.activity != activity) {
            instance = new LoginDialog2(activity, loginListener);
            // Touching outside does not close it, but back still can, because setCancelable keeps
            // its default.
            instance.setCanceledOnTouchOutside(false);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_dialog_login2);
        accountEdit = findViewById(R.id.login2_account);
        passwordEdit = findViewById(R.id.login2_password);
        findViewById(R.id.login2_submit).setOnClickListener(this);
        findViewById(R.id.login2_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login2_submit) {
            // the password is hashed as RegisterDialog hashes it when the account is made
            String password = SdkUtils.md5(SdkUtils.hmacHex(passwordEdit.getText().toString(), Constants.passwordHmacKey));
            // The HMAC hex of the typed text is MD5-hashed again before it leaves the dialog. An
            // empty field is hashed the same way, since no check is made, and this dialog is not
            // dismissed here.
            LoginDialog.getInstance(activity, loginListener).accountLogin(accountEdit.getText().toString(), password, loginListener);
        } else if (v.getId() == R.id.login2_register) {
            // This dialog is not dismissed before registration opens.
            RegisterDialog.getInstance(activity, loginListener).show();
        }
    }

    @Override
    public void dismiss() {
        instance = null;
        super.dismiss();
    }
}
