package com.obriBex.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.DeviceUtils;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.cache.ToastUtils;
import com.obriBex.sdk.payment.FacebookManager;
import com.obriBex.sdk.payment.SdkInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FacebookBindDialog extends Dialog implements View.OnClickListener{
    private final String logTag = Constants.keyQuaternary;
    private static FacebookBindDialog instance = null;
    private Context appContext=null;
    private Activity activity=null;
    private TextView statusView,usernameView;
    private Button bindButton;
    private View contentView;

    //数据
    private String platform = SdkInitializer.sdkKey;
    private String signKey = SdkInitializer.appSecret;
    private String appId = SdkInitializer.appId;
    private FacebookManager loginManager = FacebookManager.getInstance();

    //绑定需要的参数
    String userId ="";
    String accessToken ="";
    String channel = SdkInitializer.shareUrl;
    String userName = "";
    String serverToken = "";
    String deviceId ="";

    Map<String, String> paramMap;
    List<String> paramKeys;


    private FacebookBindDialog(Activity activity){

        super(activity, DeviceUtils.getStyleId(activity, StringDecoder.b("")));
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
    }

    public static FacebookBindDialog getInstance(Activity activity){
        if (instance==null || instance.activity != activity) {
            instance = new FacebookBindDialog(activity);
            instance.setCanceledOnTouchOutside(false);
        }
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = LayoutInflater.from(getContext()).inflate(DeviceUtils.getLayoutId(getContext(), StringDecoder.b("")), null);
        setContentView(contentView, new LinearLayout.LayoutParams(DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b("")),
                DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b(""))));

        usernameView = contentView.findViewWithTag(StringDecoder.b(""));
        statusView = contentView.findViewWithTag(StringDecoder.b(""));
        bindButton = contentView.findViewWithTag(StringDecoder.b(""));

        bindButton.setOnClickListener(this);
        contentView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);
        contentView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        PrefsUtils.getInstance(activity);
        String username = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        if(!TextUtils.isEmpty(username))
            usernameView.setText(username);

        PrefsUtils.getInstance(activity);
        String status = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        if(status.equals(StringDecoder.b(""))){
            statusView.setText(R.string.sdk_no_bind);
            bindButton.setBackgroundResource(R.drawable.sdk_button_selector);
            bindButton.setText(R.string.sdk_bind);
            bindButton.setClickable(true);
        }
        else if(status.equals(StringDecoder.b(""))){
            statusView.setText(R.string.sdk_has_bind);
            bindButton.setBackgroundResource(R.drawable.sdk_btn_no_bg);
            bindButton.setText(R.string.sdk_has_bind);
            bindButton.setClickable(false);
        }
    }

    //重写监听函数
    @Override
    public void onClick(View v) {
        if(v.getTag().equals(StringDecoder.b("")))
        {
            bindFacebook();
        }
        else if(v.getTag().equals(StringDecoder.b("")))
        {
            if(activity!=null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AccountDialog.getInstance(activity).dismiss();
                        FacebookBindDialog.this.dismiss();
                    }
                });
            }
        }else if(v.getTag().equals(StringDecoder.b(""))){
            if(activity!=null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        FacebookBindDialog.this.dismiss();
                    }
                });
            }
        }
    }


    public void bindFacebook()
    {
        SdkUtils.logDebug(logTag, StringDecoder.b(""));
        loginManager.login(bindButton, activity, new FacebookCallback() {

            /** 这个函数称为表示登录成功的回调函数 */
            @Override
            public void onSuccess(Object value) {
                handleLoginResult((LoginResult)value);
            }

            public void handleLoginResult(LoginResult loginResult) {
                 SdkUtils.logDebug(logTag, StringDecoder.b(""));
                if (null != loginResult) {

                    AccessToken accessToken = AccessToken.getCurrentAccessToken();

                    FacebookBindDialog.this.accessToken = accessToken.getToken();
                    FacebookBindDialog.this.userId = accessToken.getUserId();
                    PrefsUtils.getInstance(activity);
                    PrefsUtils.putValue(activity, StringDecoder.b(""), FacebookBindDialog.this.accessToken);
                    PrefsUtils.getInstance(activity);
                    PrefsUtils.putValue(activity, StringDecoder.b(""), FacebookBindDialog.this.userId);


                    if(activity!=null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                FacebookBindDialog.this.dismiss();
                            }
                        });
                    }
                    //发送abind请求
                    sendBindRequest();
                    SdkUtils.logDebug(logTag, StringDecoder.b(""));
                    SdkUtils.logDebug(logTag, StringDecoder.b("")+FacebookBindDialog.this.userId);
                    Set<String> set = loginResult.getRecentlyGrantedPermissions();

                    for(String string : set){
                        SdkUtils.logDebug(logTag, StringDecoder.b("")+string);
                    }
                }
            }

            @Override
            public void onCancel() {
                SdkUtils.logDebug(logTag, StringDecoder.b(""));
            }

            /** 这个函数称为表示登录失败的回调函数 */
            @Override
            public void onError(FacebookException error) {
                SdkUtils.logDebug(logTag, StringDecoder.b("")+error);
            }
        });
    }

    //发送绑定请求
    public void sendBindRequest() {
        String fbbindurl = SdkInitializer.shareUrl;
        platform = SdkInitializer.sdkKey;


        signKey = SdkInitializer.appSecret;
        appId = SdkInitializer.appId;


        PrefsUtils.getInstance(activity);
        userName = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        PrefsUtils.getInstance(activity);
        serverToken = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");

        deviceId = SdkUtils.getDeviceId(activity);

        PrefsUtils.getInstance(activity);
        String openID = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        PrefsUtils.getInstance(activity);
        String token = (String) PrefsUtils.getValue(activity, StringDecoder.b(""), "");
        deviceId = SdkUtils.getDeviceId(activity);

        //生成签名
        paramMap = new LinkedHashMap<>();
        paramMap.put(StringDecoder.b(""), appId);
        paramMap.put(StringDecoder.b(""), userName);
        paramMap.put(StringDecoder.b(""), platform);
        paramMap.put(StringDecoder.b(""), deviceId);
        paramMap.put(StringDecoder.b(""), openID);
        paramMap.put(StringDecoder.b(""), token);
        paramMap.put(StringDecoder.b(""), serverToken);

        paramKeys = new ArrayList<>();
        for(String str:paramMap.keySet()) {
            paramKeys.add(str);
        }
        StringBuffer sortParam = new StringBuffer();
        for(int i = 0; i < paramKeys.size(); i++) {
            String key = paramKeys.get(i);
            sortParam.append(key + StringDecoder.b("") + paramMap.get(key) + StringDecoder.b(""));
        }

        String signingString = sortParam.toString()+signKey;
        String signMD5 = DeviceUtils.md5Hex(signingString);
        SdkUtils.logDebug(logTag, StringDecoder.b(""));

        //发送请求：绑定
        RequestParams params = new RequestParams(fbbindurl);

        params.addHeader(StringDecoder.b(""), StringDecoder.b(""));

        params.addBodyParameter(StringDecoder.b(""), appId);
        params.addBodyParameter(StringDecoder.b(""), userName);

        params.addBodyParameter(StringDecoder.b(""), platform);
        params.addBodyParameter(StringDecoder.b(""), deviceId);
        params.addBodyParameter(StringDecoder.b(""), openID);
        params.addBodyParameter(StringDecoder.b(""), token);
        params.addBodyParameter(StringDecoder.b(""), serverToken);
        params.addBodyParameter(StringDecoder.b(""), signMD5);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SdkUtils.logDebug(logTag, StringDecoder.b("")+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int operationResult = (Integer) jsonObject.get(StringDecoder.b(""));
                    SdkUtils.logDebug(logTag, StringDecoder.b("")+operationResult);

                    if (operationResult == 0) {
                        PrefsUtils.getInstance(activity);
                        PrefsUtils.putValue(activity, StringDecoder.b(""), StringDecoder.b(""));

                        if (AccountDialog.getInstance(activity) !=null && AccountDialog.getInstance(activity).isShowing()) {
                            if(activity!=null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        FacebookBindDialog.this.dismiss();
                                    }
                                });
                            }
                            AccountDialog.getInstance(activity).dismiss();
                        }
                        ToastUtils.showToastResId(activity, R.string.sdk_FBBindSuccess);
                    }else if(operationResult == 100103){
                        ToastUtils.showToastResId(activity, R.string.code100103_sdk_user_dot_exist);
                    }else if(operationResult == 100104) {
                        SdkUtils.logDebug(logTag, StringDecoder.b(""));
                        SdkUtils.showMessageDialog(activity,R.string.code100104_sdk_user_isBindFB);
                    }else if(operationResult == 100105){
                        SdkUtils.logDebug(logTag, StringDecoder.b(""));
                        ToastUtils.showToastResId(activity, R.string.code100105_sdk_user_bindFBfaile);
                    }else if(operationResult == 100106){
                        ToastUtils.showToastResId(activity, R.string.code100106_sdk_user_invalidFB);
                        SdkUtils.logDebug(logTag, StringDecoder.b(""));
                    }else if(operationResult == 100107) {
                        SdkUtils.logDebug(logTag, StringDecoder.b(""));
                        ToastUtils.showToastResId(activity, R.string.code100107_sdk_user_FBIDHasBind);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                    SdkUtils.logDebug(logTag, StringDecoder.b(""));
                    ToastUtils.showToastResId(activity, R.string.sdk_network_fail);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SdkUtils.logDebug(logTag, StringDecoder.b("")+ex.toString());
                ToastUtils.showToastResId(activity, R.string.sdk_network_fail);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
