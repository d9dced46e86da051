/*
 * Lets the user bind an email address to the signed-in account, with one dialog kept per Activity
 * through getInstance. onCreate inflates a full-screen layout chosen by screen orientation and
 * finds its views by tag. Each onStart reloads the saved email, user id and token from preferences
 * and shows either an editable form or a locked "already bound" state. Clicks are routed by view
 * tag: one button validates the email, starts a 60-second countdown and posts a signed code
 * request, and another posts the email and code to bind them. Both requests sign their fields the
 * same way, and the server's result codes are mapped to toasts.
 */
package com.obriBex.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.DeviceUtils;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.RegexValidator;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.cache.ToastUtils;
import com.obriBex.sdk.payment.SdkInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定邮箱的对话框
 */
public class BindEmailDialog extends Dialog implements View.OnClickListener {
    /**
     * Cached dialog, tied to the Activity it was built for; getInstance replaces it whenever a
     * different Activity asks.
     */
    private static BindEmailDialog instance;
    /**
     * Application context, used for preference reads and toasts so they do not depend on the
     * dialog's Activity.
     */
    private Context appContext = null;
    private Activity activity = null;

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

          // The orientation name decides which of two layouts is inflated.
          String orien= DeviceUtils.getOrientationName(activity);
        if (StringDecoder.decode("").equals(orien)) {
            contentView = LayoutInflater.from(getContext()).inflate(DeviceUtils.getLayoutId(getContext(), StringDecoder.decode("")), null);
        } else {
            contentView = LayoutInflater.from(getContext()).inflate(DeviceUtils.getLayoutId(getContext(), StringDecoder.decode("")), null);
        }
        setContentView(contentView);
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        // 60000 ms total with 1000 ms ticks, so the code button is locked for about one minute
        // after each request.
        timer = new CodeCountdownTimer(60000,1000);
        // Views are found by tag, not by id; if a tag is missing, the lookup returns null and the
        // setOnClickListener calls below throw.
        savedEmailView = contentView.findViewWithTag(StringDecoder.decode(""));
        emailInput= contentView.findViewWithTag(StringDecoder.decode(""));
        codeInput= contentView.findViewWithTag(StringDecoder.decode(""));

        ImageView imageView = contentView.findViewWithTag(StringDecoder.decode(""));
        imageView.setOnClickListener(this);
        ImageView backBtn = contentView.findViewWithTag(StringDecoder.decode(""));
        backBtn.setOnClickListener(this);

        clearEmailIcon = contentView.findViewWithTag(StringDecoder.decode(""));
        emailField = contentView.findViewWithTag(StringDecoder.decode(""));
        emailField.setOnClickListener(this);

        getCodeButton = contentView.findViewWithTag(StringDecoder.decode(""));
        getCodeButton.setOnClickListener(this);
        bindButton = contentView.findViewWithTag(StringDecoder.decode(""));
        bindButton.setOnClickListener(this);
        // This row holds the code input and button; onStart hides it when an email is already
        // bound.
        codeLayout = contentView.findViewWithTag(StringDecoder.decode(""));
    }

    /**
     * 返回实例
     */
    public static BindEmailDialog getInstance(Activity context) {
        // A new dialog is built only when none exists or the cached one belongs to another
        // Activity, so repeated calls from one Activity reuse the same dialog and its inputs.
        if (instance == null || instance.activity != context) {
            instance = new BindEmailDialog(context);
            instance.setCanceledOnTouchOutside(false);
        }
        return instance;
    }

    private BindEmailDialog(Activity context) {
        // The dialog theme is a resource id looked up by name at run time.
        super(context, DeviceUtils.getDrawableId(context, StringDecoder.decode("")));
        this.appContext = context.getApplicationContext();
        this.activity = context;
    }

    private final String logTag = Constants.keyQuaternary;

    /**
     * Field initializers run when the dialog is constructed, so the URLs, keys and secret are
     * copied from SdkInitializer at that moment; later changes there are not seen by an existing
     * instance.
     */
    String bindUrl = SdkInitializer.uploadUrl;

    /**
     * Refreshed from SdkUtils at the start of each request.
     */
    String deviceId = "";
    String appKey = SdkInitializer.sdkKey;
    private String signSalt = SdkInitializer.appSecret;
    private String productId = SdkInitializer.appId;
    private CodeCountdownTimer timer;
    private TextView savedEmailView;
    private LinearLayout codeLayout;
    private EditText emailInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private ImageView clearEmailIcon;
    private EditText emailField;
    private String token;
    private String userId;
    private Button bindButton;
    /**
     * Rebuilt by every request; using a LinkedHashMap keeps insertion order, which fixes the order
     * of pairs in the signature string.
     */
    Map<String, String> params;
    List<String> keys;

    String getCodeUrl = SdkInitializer.downloadUrl;
    @Override
    protected void onStart() {
        // Runs every time the dialog is shown, so the bound state always reflects the latest
        // stored values.
        super.onStart();
        PrefsUtils.getInstance(activity);
        // Every read uses "" as the default, so a missing preference yields an empty string rather
        // than null.
        String email = (String) PrefsUtils.getValue(activity, StringDecoder.decode(""), "");
        PrefsUtils.getInstance(appContext);
        userId = (String) PrefsUtils.getValue(appContext,StringDecoder.decode(""),"");
        PrefsUtils.getInstance(appContext);
        token = (String) PrefsUtils.getValue(appContext,StringDecoder.decode(""),"");

        if (!TextUtils.isEmpty(email)){
            savedEmailView.setText(email);
        }

        PrefsUtils.getInstance(activity);
        String emailAddress = (String) PrefsUtils.getValue(activity, StringDecoder.decode(""), "");
        // An empty value, or one equal to the decoded marker, means no email is bound yet: the
        // field is editable, the code row shows and the bind button is active. Otherwise,
        // everything is locked and labelled as bound.
        if (emailAddress.equals(StringDecoder.decode("")) || TextUtils.isEmpty(emailAddress)){
            emailInput.setText("");
            emailInput.setEnabled(true);
            emailInput.setFocusable(true);
            codeLayout.setVisibility(View.VISIBLE);
            bindButton.setBackgroundResource(R.drawable.sdk_button_selector);
            bindButton.setText(R.string.sdk_user_bind);
            bindButton.setClickable(true);
        } else {
            emailInput.setText(emailAddress);
            emailInput.setEnabled(false);
            emailInput.setFocusable(false);
            // Removing the key listener also blocks keyboard input, on top of disabling the field.
            emailInput.setKeyListener(null);
            codeLayout.setVisibility(View.GONE);
            bindButton.setBackgroundResource(R.drawable.sdk_btn_no_bg);
            bindButton.setText(R.string.sdk_has_bind);
            bindButton.setClickable(false);
        }



    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's tag with one decoded tag string, so the tags set
        // in the layout decide which action runs.
        Object tag = v.getTag();
        if (tag.equals(StringDecoder.decode(""))){
            String email = emailInput.getText().toString();
            if (RegexValidator.isEmail(email)) {
                // The countdown starts before the request is sent, so the button stays locked for
                // the full minute even if the request fails.
                timer.start();
                requestCode(email);
            } else {
                ToastUtils.showToastResId(appContext, R.string.sdk_text_email_error);
            }
        } else if (tag.equals(StringDecoder.decode(""))){
            String email = emailInput.getText().toString();
            String code = codeInput.getText().toString();
            // The email check comes first: an invalid email shows only the email error, and the
            // code error appears only when the email is valid but the code is empty.
            if (!RegexValidator.isEmail(email) || TextUtils.isEmpty(code)){
                if (!RegexValidator.isEmail(email)){
                    ToastUtils.showToastResId(appContext,R.string.sdk_text_email_error);
                } else  if (TextUtils.isEmpty(code)){
                    ToastUtils.showToastResId(appContext,R.string.sdk_text_getcode_error);
                }

            } else {
                bindEmail(email,code);
            }

        } else if (tag.equals(StringDecoder.decode(""))){
            dismiss();
        } else if (tag.equals(StringDecoder.decode(""))){
            // Closes the AccountDialog for the same Activity as well as this one.
            AccountDialog.getInstance(activity).dismiss();
            dismiss();
        } else if  (tag.equals(StringDecoder.decode(""))){
        }
    }

    /**
     * Signs and posts four fields, in order: product id, app key, user id and email.
     */
    private void requestCode(String mailbox) {
        deviceId = SdkUtils.getDeviceId(activity);
        params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode(""), productId);
        params.put(StringDecoder.decode(""), appKey);
        params.put(StringDecoder.decode(""), userId);
        params.put(StringDecoder.decode(""), mailbox);

        keys = new ArrayList<String>();
        // Copying the keys keeps the LinkedHashMap order, so the signature order matches the put
        // order above.
        for (String key : params.keySet()) {
            keys.add(key);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // Each pair becomes key, separator, value and terminator, all joined with no spacing;
            // two pairs give k1 sep v1 term k2 sep v2 term.
            stringBuffer.append(key + StringDecoder.decode("") + params.get(key) + StringDecoder.decode(""));
        }

        // The secret is appended after the last pair, and the MD5 hex of the whole string becomes
        // the sign field.
        String signParams = stringBuffer.toString() + signSalt;
        String sign = DeviceUtils.md5Hex(signParams);
        SdkUtils.logDebug(logTag, StringDecoder.decode("") + stringBuffer.toString());
        SdkUtils.logDebug(logTag, StringDecoder.decode("") + getCodeUrl);
        final RequestParams requestParams = new RequestParams(getCodeUrl);
        requestParams.addHeader(StringDecoder.decode(""),StringDecoder.decode(""));
        // The body repeats the same fields and values that were signed, followed by the sign.
        requestParams.addBodyParameter(StringDecoder.decode(""), productId);
        requestParams.addBodyParameter(StringDecoder.decode(""), appKey);
        requestParams.addBodyParameter(StringDecoder.decode(""), userId);
        requestParams.addBodyParameter(StringDecoder.decode(""), mailbox);
        requestParams.addBodyParameter(StringDecoder.decode(""), sign);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SdkUtils.logDebug(logTag, StringDecoder.decode("") + result);
                try {
                    JSONObject jObject = new JSONObject(result);
                    // The result code is cast to Integer; a missing or non-integer value throws
                    // and is caught below, so no toast appears.
                    int resultCode = (Integer) jObject.get(StringDecoder.decode(""));
                    // 0 confirms the code was sent, 100213 reports a bad email and 100207 reports
                    // a user that does not exist; any other code shows nothing.
                    if (resultCode == 0) {
                    ToastUtils.showToastResId(appContext,R.string.sdk_text_getcode);

                    } else if (resultCode == 100213) {
                        ToastUtils.showToastResId(appContext,R.string.sdk_text_email_error);

                    } else if (resultCode == 100207) {
                        ToastUtils.showToastResId(appContext,R.string.code100103_sdk_user_dot_exist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

     		@Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs: the user sees no message, and the countdown keeps running.
                SdkUtils.logDebug(logTag, StringDecoder.decode("") + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }


        });

    }

    /**
     * Signs and posts seven fields, in order: product id, user id, app key, device id, token,
     * email and code. It uses the same signing scheme as requestCode.
     */
    private void bindEmail(String mailbox, String code) {
        deviceId = SdkUtils.getDeviceId(activity);
        params = new LinkedHashMap<String, String>();
        params.put(StringDecoder.decode(""), productId);
        params.put(StringDecoder.decode(""), userId);
        params.put(StringDecoder.decode(""), appKey);
        params.put(StringDecoder.decode(""), deviceId);
        params.put(StringDecoder.decode(""), token);
        params.put(StringDecoder.decode(""), mailbox);
        params.put(StringDecoder.decode(""), code);

        keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            keys.add(key);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            stringBuffer.append(key + StringDecoder.decode("") + params.get(key) + StringDecoder.decode(""));
        }

        String signParams = stringBuffer.toString() + signSalt;
        String sign = DeviceUtils.md5Hex(signParams);
        SdkUtils.logDebug(logTag, StringDecoder.decode("") + stringBuffer.toString());
        SdkUtils.logDebug(logTag, StringDecoder.decode("") + bindUrl);
        final RequestParams requestParams = new RequestParams(bindUrl);
        requestParams.addHeader(StringDecoder.decode(""),StringDecoder.decode(""));
        requestParams.addBodyParameter(StringDecoder.decode(""), productId);
        requestParams.addBodyParameter(StringDecoder.decode(""), userId);
        requestParams.addBodyParameter(StringDecoder.decode(""), appKey);
        requestParams.addBodyParameter(StringDecoder.decode(""), deviceId);
        requestParams.addBodyParameter(StringDecoder.decode(""), token);
        requestParams.addBodyParameter(StringDecoder.decode(""), mailbox);
        requestParams.addBodyParameter(StringDecoder.decode(""), code);
        requestParams.addBodyParameter(StringDecoder.decode(""), sign);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SdkUtils.logDebug(logTag, StringDecoder.decode("") + result);

                try {
                    JSONObject jObject = new JSONObject(result);
                    int resultCode = (Integer) jObject.get(StringDecoder.decode(""));
                    // 0 means bound; 100213, 100215, 100207 and 100212 map to the bad-email,
                    // bad-code, user-not-found and email-already-bound messages. Other codes show
                    // nothing, and the dialog stays open with its inputs unchanged.
                    if (resultCode == 0) {
                        ToastUtils.showToastResId(appContext,R.string.sdk_text_bindEmail_success);
                    } else if (resultCode == 100213) {
                        ToastUtils.showToastResId(appContext,R.string.sdk_text_email_error);
                    } else if (resultCode == 100215) {
                        ToastUtils.showToastResId(appContext,R.string.sdk_text_code_error);
                    } else if (resultCode == 100207) {
                        ToastUtils.showToastResId(appContext,R.string.code100103_sdk_user_dot_exist);
                    } else if (resultCode == 100212) {
                        ToastUtils.showToastResId(appContext,R.string.sdk_text_emailHasBind);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            	SdkUtils.logDebug(logTag, StringDecoder.decode("") + ex.toString());
            	// Unlike requestCode, a failed bind request shows a network-failure toast.
            	ToastUtils.showToastResId(appContext, R.string.sdk_network_fail);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Drives the code button: each tick locks it and shows the remaining seconds, and finishing
     * unlocks it and restores its label.
     */
    class CodeCountdownTimer extends CountDownTimer {
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(R.string.sdk_get_verification_code);
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            // Integer division drops the fraction, so 42500 ms remaining shows 42, followed by the
            // decoded suffix.
            getCodeButton.setText(millisUntilFinished / 1000 + StringDecoder.decode(""));
            getCodeButton.setGravity(Gravity.CENTER);
        }
    }
}
