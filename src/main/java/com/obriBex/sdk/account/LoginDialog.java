package com.obriBex.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.obriBex.sdk.Javabean.SdkLogincallBack;
import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.AdjustTracker;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.DeviceUtils;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.cache.ToastUtils;
import com.obriBex.sdk.listener.SDKLoginListener;
import com.obriBex.sdk.payment.FacebookManager;
import com.obriBex.sdk.payment.SdkInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginDialog extends Dialog implements View.OnClickListener {
    private          Activity         activity     = null;
    Map<String, String> params;
    List<String> keys;
    WebView          webView      = null;
    RelativeLayout   rootLayout   = null;
    private          String           sessionId;
    private static   LoginDialog      instance     = null;
    private final    String           logTag       = Constants.keyQuaternary;
    private          SDKLoginListener loginListener;
    String           facebookLoginUrl = SdkInitializer.loginUrl;
    String           facebookUserId   = "";
    String           facebookToken    = "";
    String           pendingName      = "";
    String           deviceId         = "";
    String           savedAccount     = "";
    String           loginUrl          = SdkInitializer.payUrl;
    String           appId            = SdkInitializer.statUrl;
    String           tokenUrl         = SdkInitializer.shareUrl;
    String           quickLoginUrl            = SdkInitializer.reportUrl;
    String           cachedSign       = "";
    private          String           userId;
    String           savedUsername    = "";
    String           cachedToken      = "";
    String           gameId           = SdkInitializer.sdkKey;
    String           agentId          = SdkInitializer.appId;
    String signKey = SdkInitializer.appSecret;

    private String adid;
    private          View             contentView;
    private          Button           facebookLoginButton;
    private FacebookManager facebookHelper = FacebookManager.getInstance();
    AppEventsLogger eventLogger;

    private LoginDialog(Activity activity, SDKLoginListener loginListener) {
        super(activity, DeviceUtils.getDrawableId(activity, StringDecoder.b("")));
        this.activity = activity;
        this.loginListener = loginListener;
        eventLogger = AppEventsLogger.newLogger(activity);
    }

    public static LoginDialog getInstance(Activity activity, SDKLoginListener loginListener) {
        if (instance == null || instance.activity != activity) {
            instance = new LoginDialog(activity, loginListener);
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getContext()).inflate(DeviceUtils.getLayoutId(getContext(), StringDecoder.b("")), null);
        setContentView(contentView, new LinearLayout.LayoutParams(DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b("")), DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b("")))); //设置布局
        adid = Adjust.getAdid();
        PrefsUtils.getInstance(activity);
        savedAccount = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        contentView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);
        contentView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);
        facebookLoginButton = contentView.findViewWithTag(StringDecoder.b(""));
        facebookLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (view.getTag().equals(StringDecoder.b(""))) {
            startFacebookLogin(facebookLoginButton, activity, StringDecoder.b(""));
        }
        if (view.getTag().equals(StringDecoder.b(""))) {
            quickLogin();
        }
        if (view.getTag().equals(StringDecoder.b(""))) {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginDialog2.getInstance(activity, loginListener).show();
                    }
                });
            }
        }
    }

    public void quickLogin() {
        SdkUtils.logDebug(logTag, StringDecoder.b("") + android.os.Process.myPid() + StringDecoder.b("") + android.os.Process.myTid() + StringDecoder.b("") + Thread.currentThread().getName() + StringDecoder.b("") + activity);
        AdjustTracker.getInstance(activity).trackQuickLogin();
        adid = Adjust.getAdid();
        PrefsUtils.getInstance(activity);
        savedUsername = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        deviceId = SdkUtils.getDeviceId(activity);
        params = new LinkedHashMap<>();
        params.put(StringDecoder.b(""), agentId);
        params.put(StringDecoder.b(""), gameId);
        params.put(StringDecoder.b(""), deviceId);
        keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            keys.add(key);
        }
        StringBuffer signingString = new StringBuffer();
        //没加aid

        for (int i = 0; i < keys.size(); i++) {
            String key=keys.get(i);
            signingString.append(key + StringDecoder.b("") + params.get(key) + StringDecoder.b(""));
        }
        String sign = DeviceUtils.md5Hex(signingString.toString() + signKey);
        SdkUtils.logDebug(logTag,StringDecoder.b("") + signingString.toString());
        SdkUtils.logDebug(logTag, StringDecoder.b("") + quickLoginUrl);
        RequestParams params = new RequestParams(quickLoginUrl);
        params.addHeader(StringDecoder.b(""),StringDecoder.b(""));
        params.addBodyParameter(StringDecoder.b(""), agentId);
        params.addBodyParameter(StringDecoder.b(""), gameId);
        params.addBodyParameter(StringDecoder.b(""), deviceId);
        params.addBodyParameter(StringDecoder.b(""), sign);
        params.addBodyParameter(StringDecoder.b(""), adid);
        params.addBodyParameter(StringDecoder.b(""), SdkInitializer.googleAdId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SdkUtils.logDebug(logTag, StringDecoder.b("") + result);
                eventLogger.logEvent(StringDecoder.b(""));
                try {
                    JSONObject json = new JSONObject(result);
                    if ((int) json.get(StringDecoder.b("")) == 0) {
                        JSONObject data = (JSONObject) json.get(StringDecoder.b(""));
                        String adid = data.getString(StringDecoder.b(""));
                        String uid = data.getString(StringDecoder.b(""));
                        String username = data.getString(StringDecoder.b(""));
                        String token = data.getString(StringDecoder.b(""));
                        String email = data.getString(StringDecoder.b(""));
                        String sign = data.getString(StringDecoder.b(""));
                        String loginTime = data.getString(StringDecoder.b(""));
                        String firstExtraValue = data.getString(StringDecoder.b(""));
                        String secondExtraValue = data.getString(StringDecoder.b(""));

                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), firstExtraValue);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), secondExtraValue);

                        AdjustTracker.getInstance(activity).trackLogin(uid, StringDecoder.b(""));
                        SdkUtils.logDebug(logTag, StringDecoder.b("") + data);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), username);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), email);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), uid);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), adid);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), token);
                        PrefsUtils.getInstance(activity);

                        PrefsUtils.putValue(activity, StringDecoder.b(""), StringDecoder.b(""));
                        SdkLogincallBack sdkLogincallBack = new SdkLogincallBack();
                        SdkLogincallBack.uid = uid;
                        SdkLogincallBack.username = username;
                        SdkLogincallBack.gameSign = sign;
                        SdkLogincallBack.loginTime = loginTime;
                        loginListener.onSuccess(1, sdkLogincallBack);
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }
                    } else {
                        loginListener.onFail(-1, result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SdkUtils.logDebug(logTag, StringDecoder.b("") + ex.toString());
                loginListener.onFail(-1, ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void accountLogin(final String username, final String passwd, final SDKLoginListener listener) {
        SdkUtils.logDebug(logTag, StringDecoder.b("") + android.os.Process.myPid() + StringDecoder.b("") + android.os.Process.myTid() + StringDecoder.b("") + Thread.currentThread().getName() + StringDecoder.b("") + activity);
        deviceId = SdkUtils.getDeviceId(activity);
        adid = Adjust.getAdid();
        params = new LinkedHashMap<>();
        params.put(StringDecoder.b(""), agentId);
        params.put(StringDecoder.b(""), username);
        params.put(StringDecoder.b(""), gameId);
        params.put(StringDecoder.b(""), deviceId);
        params.put(StringDecoder.b(""), passwd);
        keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            keys.add(key);
        }
        StringBuffer signingString = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key=keys.get(i);
            signingString.append(key + StringDecoder.b("") + params.get(key) + StringDecoder.b(""));
        }
        String sign = DeviceUtils.md5Hex(signingString.toString() + signKey);
        // the signing string carries the password, so it is not logged
        SdkUtils.logDebug(logTag,StringDecoder.b(""));
        SdkUtils.logDebug(logTag, StringDecoder.b("")+ loginUrl);
        RequestParams params = new RequestParams(loginUrl);
        params.addHeader(StringDecoder.b(""),StringDecoder.b(""));
        params.addBodyParameter(StringDecoder.b(""), agentId);
        params.addBodyParameter(StringDecoder.b(""), username);
        params.addBodyParameter(StringDecoder.b(""), gameId);
        params.addBodyParameter(StringDecoder.b(""), deviceId);
        params.addBodyParameter(StringDecoder.b(""), passwd);
        params.addBodyParameter(StringDecoder.b(""), sign);
        params.addBodyParameter(StringDecoder.b(""), adid);
        params.addBodyParameter(StringDecoder.b(""), SdkInitializer.googleAdId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SdkUtils.logDebug(logTag, StringDecoder.b("") + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int reloginresult = (int) json.get(StringDecoder.b(""));
                    if (reloginresult == 100101) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //重新登录
                                    LoginDialog.getInstance(activity, listener).show();
                                    SdkUtils.logDebug(logTag, StringDecoder.b("") + android.os.Process.myPid() + StringDecoder.b("") + android.os.Process.myTid() + StringDecoder.b("") + Thread.currentThread().getName() + StringDecoder.b("") + String.valueOf(activity));
                                    ToastUtils.showToastResId(activity, R.string.sdk_login_token_invalid);
                                }
                            });
                        }
                    }
                    if ((int) json.get(StringDecoder.b("")) == 0) {
                        JSONObject data = (JSONObject) json.get(StringDecoder.b(""));

                        String adid = data.getString(StringDecoder.b(""));
                        String uid = data.getString(StringDecoder.b(""));
                        String username = data.getString(StringDecoder.b(""));
                        String token = data.getString(StringDecoder.b(""));
                        String email = data.getString(StringDecoder.b(""));
                        String sign = data.getString(StringDecoder.b(""));
                        String loginTime = data.getString(StringDecoder.b(""));
                        String firstExtraValue = data.getString(StringDecoder.b(""));
                        String secondExtraValue = data.getString(StringDecoder.b(""));

                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), firstExtraValue);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), secondExtraValue);

                        AdjustTracker.getInstance(activity).trackLogin(uid, StringDecoder.b(""));
                        eventLogger.logEvent(StringDecoder.b(""));
                        SdkUtils.logDebug(logTag, StringDecoder.b("") + data.toString());
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), email);
                        PrefsUtils.getInstance(activity);

                        PrefsUtils.putValue(activity, StringDecoder.b(""), uid);
                        PrefsUtils.getInstance(activity);

                        PrefsUtils.putValue(activity, StringDecoder.b(""), username);
                        PrefsUtils.getInstance(activity);

                        PrefsUtils.putValue(activity, StringDecoder.b(""), adid);
                        PrefsUtils.getInstance(activity);

                        PrefsUtils.putValue(activity, StringDecoder.b(""), token);
SdkLogincallBack sdkLogincallBack = new SdkLogincallBack();
                        SdkLogincallBack.uid = uid;
                        SdkLogincallBack.username = username;
                        SdkLogincallBack.gameSign = sign;
                        SdkLogincallBack.loginTime = loginTime;
                        listener.onSuccess(1, sdkLogincallBack);
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }
                    } else {
                        listener.onFail(-1, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SdkUtils.logDebug(logTag, StringDecoder.b("") + ex.toString());
                listener.onFail(-1, ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void facebookServerLogin() {
        SdkUtils.logDebug(logTag, StringDecoder.b("") + android.os.Process.myPid() + StringDecoder.b("") + android.os.Process.myTid() + StringDecoder.b("") + Thread.currentThread().getName() + StringDecoder.b("") + activity);
        AdjustTracker.getInstance(activity).trackFacebookLogin();
        adid = Adjust.getAdid();
        deviceId = SdkUtils.getDeviceId(activity);
        params = new LinkedHashMap<>();
        params.put(StringDecoder.b(""), agentId);
        params.put(StringDecoder.b(""), gameId);
        params.put(StringDecoder.b(""), deviceId);
        params.put(StringDecoder.b(""), facebookUserId);
        params.put(StringDecoder.b(""), facebookToken);
        keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            keys.add(key);
        }
        StringBuffer signingString = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key=keys.get(i);
            signingString.append(key + StringDecoder.b("") + params.get(key) + StringDecoder.b(""));
        }
        String sign = DeviceUtils.md5Hex(signingString.toString() + signKey);
        // the signing string carries the Facebook access token, so it is not logged
        SdkUtils.logDebug(logTag, StringDecoder.b(""));
        SdkUtils.logDebug(logTag, StringDecoder.b("") + facebookLoginUrl);
        RequestParams params = new RequestParams(facebookLoginUrl);
        params.addHeader(StringDecoder.b(""),StringDecoder.b(""));
        params.addBodyParameter(StringDecoder.b(""), agentId);
        params.addBodyParameter(StringDecoder.b(""), gameId);
        params.addBodyParameter(StringDecoder.b(""), deviceId);
        params.addBodyParameter(StringDecoder.b(""), facebookUserId);
        params.addBodyParameter(StringDecoder.b(""), facebookToken);
        params.addBodyParameter(StringDecoder.b(""), sign);
        params.addBodyParameter(StringDecoder.b(""), adid);
        params.addBodyParameter(StringDecoder.b(""), SdkInitializer.googleAdId);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SdkUtils.logDebug(logTag, StringDecoder.b("") + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if ((int) json.get(StringDecoder.b("")) == 0) {
                        JSONObject data = (JSONObject) json.get(StringDecoder.b(""));
                        String adid = data.getString(StringDecoder.b(""));
                        String uid = data.getString(StringDecoder.b(""));
                        String username = data.getString(StringDecoder.b(""));
                        String token = data.getString(StringDecoder.b(""));
                        String email = data.getString(StringDecoder.b(""));
                        String sign = data.getString(StringDecoder.b(""));
                        String loginTime = data.getString(StringDecoder.b(""));
                        String firstExtraValue = data.getString(StringDecoder.b(""));
                        String secondExtraValue = data.getString(StringDecoder.b(""));

                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), firstExtraValue);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), secondExtraValue);

                        AdjustTracker.getInstance(activity).trackLogin(uid, StringDecoder.b(""));
                        eventLogger.logEvent(StringDecoder.b(""));
                        SdkUtils.logDebug(logTag, StringDecoder.b("") + data.toString());
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), email);
                        PrefsUtils.getInstance(activity);

                        PrefsUtils.putValue(activity, StringDecoder.b(""), uid);
                        PrefsUtils.getInstance(activity);

                        PrefsUtils.putValue(activity, StringDecoder.b(""), username);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), adid);
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), token);
                        PrefsUtils.getInstance(activity);

                        PrefsUtils.putValue(activity, StringDecoder.b(""), StringDecoder.b(""));
                        ToastUtils.showToastResId(activity, R.string.sdk_login_success);
                        SdkLogincallBack sdkLogincallBack = new SdkLogincallBack();
                        SdkLogincallBack.uid = uid;
                        SdkLogincallBack.username = username;
                        SdkLogincallBack.gameSign = sign;
                        SdkLogincallBack.loginTime = loginTime;
                        loginListener.onSuccess(1, sdkLogincallBack);
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }
                    } else {
                        loginListener.onFail(-1, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SdkUtils.logDebug(logTag, StringDecoder.b("") + ex.toString());
                ToastUtils.showToastResId(activity, R.string.sdk_login_fail);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void startFacebookLogin(Button button, final Activity activity, final String type) {
        facebookHelper.login(button, activity, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                onLoginResult((LoginResult) o);
            }

            public void onLoginResult(LoginResult loginResult) {
                SdkUtils.logDebug(logTag, StringDecoder.b(""));
                eventLogger.logEvent(StringDecoder.b(""));
                if (null != loginResult) {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    facebookToken = accessToken.getToken();
                    facebookUserId = accessToken.getUserId();
                    PrefsUtils.getInstance(LoginDialog.this.activity);
                    PrefsUtils.putValue(activity, StringDecoder.b(""), facebookToken);
                    PrefsUtils.getInstance(LoginDialog.this.activity);
                    PrefsUtils.putValue(activity, StringDecoder.b(""), facebookUserId);
                    if (StringDecoder.b("").equals(type)) {
                        SdkUtils.logDebug(logTag, StringDecoder.b(""));
                    } else if (StringDecoder.b("").equals(type)) {
                        SdkUtils.logDebug(logTag, StringDecoder.b(""));
                        facebookServerLogin();
                    }
                    requestFacebookProfile();
                }
            }

            @Override
            public void onCancel() {
                SdkUtils.logDebug(logTag, StringDecoder.b(""));
            }

            @Override
            public void onError(FacebookException e) {
                SdkUtils.logDebug(logTag, StringDecoder.b("") + e);
            }
        });
    }

    private void requestFacebookProfile() {
        facebookHelper.requestProfile(new FacebookManager.ProfileListener() {
            @Override
            public void onProfile(FacebookManager.UserInfo userInfo) {
                loadTokenInfo(userInfo.id);
            }

            @Override
            public void onError(String message) {
                facebookHelper.logout();
            }
        });
    }

    private void loadTokenInfo(String id) {
        facebookHelper.fetchEncodedField(id, new FacebookManager.ResultListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String message) {
                facebookHelper.logout();
                SdkUtils.logDebug(logTag, message);
            }
        });
    }

    public void autoLogin() {
        PrefsUtils.getInstance(activity);
        savedAccount = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        onLoginEvent(savedAccount, StringDecoder.b(""));
    }

    public void onLoginEvent(String accoutName, String accountType) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onLoginCancelled() {
    }

    public void onAccountSwitch() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void dismiss() {
        try {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            instance = null;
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
