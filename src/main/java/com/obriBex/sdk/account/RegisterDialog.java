package com.obriBex.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.obriBex.sdk.ChangePwdActivity;
import com.obriBex.sdk.Javabean.SdkLogincallBack;
import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.AdjustTracker;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.DeviceUtils;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.RegexValidator;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.cache.ToastUtils;
import com.obriBex.sdk.listener.SDKLoginListener;
import com.obriBex.sdk.payment.SdkInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterDialog extends Dialog implements View.OnClickListener {
    EditText userNameEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    CheckBox agreeCheckBox;
    private View rootView;
    private Bitmap screenshot;
    private LinearLayout contentLayout;
    private Activity ownerActivity = null;
    private final String logTag = Constants.keyQuaternary;
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;
    private ImageView passwordToggle;
    private ImageView confirmPasswordToggle;
    public static final String screenshotFileName = StringDecoder.b("");
    public static final String screenshotDir = Environment.getExternalStorageDirectory() + File.separator + StringDecoder.b("");
    private static RegisterDialog instance = null;
    Map<String, String> loginParams;
    List<String> paramKeys;
    private SDKLoginListener loginListener;
    String deviceId = "";
    AppEventsLogger eventLogger;

    private RegisterDialog(Activity context, SDKLoginListener loginListener) {
        super(context, DeviceUtils.getDrawableId(context, StringDecoder.b("")));
        ownerActivity = context;
        this.loginListener = loginListener;
    }

    public static RegisterDialog getInstance(Activity context, SDKLoginListener loginListener) {
        if (instance == null || instance.ownerActivity != context) {
            instance = new RegisterDialog(context, loginListener);
            instance.setCanceledOnTouchOutside(false);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        eventLogger = AppEventsLogger.newLogger(ownerActivity);

        SdkUtils.logDebug(logTag, StringDecoder.b("") + Process.myPid() + StringDecoder.b("") + Process.myTid() + StringDecoder.b("") + Thread.currentThread().getName() + StringDecoder.b("") + ownerActivity);

        rootView = LayoutInflater.from(getContext()).inflate(DeviceUtils.getLayoutId(getContext(), StringDecoder.b("")), null);
        setContentView(rootView, new LinearLayout.LayoutParams(
                DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b("")),
                DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b("")))
        );

        userNameEdit = rootView.findViewWithTag(StringDecoder.b(""));
        passwordEdit = rootView.findViewWithTag(StringDecoder.b(""));
        confirmPasswordEdit = rootView.findViewWithTag(StringDecoder.b(""));
        agreeCheckBox = rootView.findViewWithTag(StringDecoder.b(""));
        rootView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);
        rootView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);
        rootView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);

        passwordToggle = rootView.findViewWithTag(StringDecoder.b(""));
        passwordToggle.setOnClickListener(this);
        confirmPasswordToggle = rootView.findViewWithTag(StringDecoder.b(""));
        confirmPasswordToggle.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        agreeCheckBox.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        String message = ownerActivity.getString(R.string.register_jietuMsg);
        String str_msg_dialog = ownerActivity.getString(R.string.alert);

        boolean emailValid = false;
        if (v.getTag().equals(StringDecoder.b(""))) {
            String username = userNameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String confirmPassword = confirmPasswordEdit.getText().toString();

            if (!TextUtils.isEmpty(username)) {
                emailValid = RegexValidator.isValidEmail(username);
            }

            boolean agreeTerms = agreeCheckBox.isChecked();
            boolean validPassword = RegexValidator.isValidPassword(password);
            boolean passwordsMatch = password.equals(confirmPassword);

            if (emailValid && validPassword && agreeTerms && passwordsMatch) {
                submitRegistration(username, password);
            } else {
                if (!validPassword) {
                    ToastUtils.showToastResId(ownerActivity, R.string.register_user_pwd_error);
                } else if (!passwordsMatch) {
                    ToastUtils.showToastResId(ownerActivity, R.string.text_confirm_password_error);
                } else {
                    if (!emailValid) {
                        ToastUtils.showToastResId(ownerActivity, R.string.sdk_text_email_error);
                    } else if (!agreeTerms) {
                        ToastUtils.showToastResId(ownerActivity, R.string.text_user_agreement1_error);
                    }
                }
            }

        } else if (v.getTag().equals(StringDecoder.b(""))) {
            final CommonDialog commonDialog = new CommonDialog(ownerActivity, R.style.dialog, message, new CommonDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog, boolean confirm) {
                    if (confirm == true) {
                        dialog.dismiss();
                        takeScreenshotInBackground();
                    }
                }
            });
            commonDialog.setTitle(str_msg_dialog).show();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                ownerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        LoginDialog2.getInstance(ownerActivity, null).dismiss();
                        LoginDialog.getInstance(ownerActivity, null).dismiss();
                    }
                });
            }

        } else if (v.getTag().equals(StringDecoder.b(""))) {
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                ownerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        } else if (v.getTag().equals(StringDecoder.b(""))) {
            String urlPassword = SdkInitializer.serverUrl;
            Intent intent = new Intent(ownerActivity, ChangePwdActivity.class);
            intent.putExtra(StringDecoder.b(""), urlPassword);
            ownerActivity.startActivity(intent);
        } else if (v.getTag().equals(StringDecoder.b(""))) {
            try {
                if (!passwordVisible) {
                    passwordToggle.setSelected(true);
                    passwordVisible = true;
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordToggle.setSelected(false);
                    passwordVisible = false;
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getTag().equals(StringDecoder.b(""))) {
            try {
                if (!confirmPasswordVisible) {
                    confirmPasswordToggle.setSelected(true);
                    confirmPasswordVisible = true;
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmPasswordToggle.setSelected(false);
                    confirmPasswordVisible = false;
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void takeScreenshotInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveScreenshot();
            }
        }).start();
    }

    private void submitRegistration(String username, String password) {
        SdkUtils.logDebug(logTag, StringDecoder.b("") + Process.myPid() + StringDecoder.b("") + Process.myTid() + StringDecoder.b("") + Thread.currentThread().getName() + StringDecoder.b("") + ownerActivity);

        // 获取注册参数
        final String appKey = SdkInitializer.sdkKey;
        final String appId = SdkInitializer.appId;
        final String registerUrl = SdkInitializer.resourceUrl;
        String adjustId = Adjust.getAdid();
        AdjustTracker.getInstance(ownerActivity).trackRegisterSubmit();
        deviceId = SdkUtils.getDeviceId(ownerActivity);
        final String passwordHash = SdkUtils.md5(SdkUtils.hmacHex(password, Constants.passwordHmacKey));

        loginParams = new LinkedHashMap<String, String>();
        loginParams.put(StringDecoder.b(""), username);
        loginParams.put(StringDecoder.b(""), passwordHash);
        loginParams.put(StringDecoder.b(""), appId);
        loginParams.put(StringDecoder.b(""), appKey);
        loginParams.put(StringDecoder.b(""), deviceId);
        paramKeys = new ArrayList<String>();
        Set<String> keySet = loginParams.keySet();
        for (String key : keySet) {
            paramKeys.add(key);
        }
        StringBuffer linkString = new StringBuffer();
        for (int i = 0; i < paramKeys.size(); i++) {
            String key = paramKeys.get(i);
            String value = loginParams.get(key);
            linkString.append(key + StringDecoder.b("") + value + StringDecoder.b(""));
        }
        linkString.append(SdkInitializer.appSecret);
        String sign = DeviceUtils.md5Hex(linkString.toString());

        RequestParams params = new RequestParams(registerUrl);
        params.addHeader(StringDecoder.b(""), StringDecoder.b(""));
        params.addBodyParameter(StringDecoder.b(""), username);
        params.addBodyParameter(StringDecoder.b(""), passwordHash);
        params.addBodyParameter(StringDecoder.b(""), appId);
        params.addBodyParameter(StringDecoder.b(""), appKey);
        params.addBodyParameter(StringDecoder.b(""), deviceId);
        params.addBodyParameter(StringDecoder.b(""), sign);
        params.addBodyParameter(StringDecoder.b(""), adjustId);
        params.addBodyParameter(StringDecoder.b(""), SdkInitializer.googleAdId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override // 获取服务器返回的数据
            public void onSuccess(String result) {
                eventLogger.logEvent(StringDecoder.b(""));
                try {

                    JSONObject jsonData = new JSONObject(result);
                    int code = (Integer) jsonData.get(StringDecoder.b(""));

                    if (code == 0) {
                        JSONObject data = (JSONObject) jsonData.get(StringDecoder.b(""));
                        String role = data.getString(StringDecoder.b(""));
                        String uid = data.getString(StringDecoder.b(""));
                        String userName = data.getString(StringDecoder.b(""));
                        String email = data.getString(StringDecoder.b(""));
                        String playerCode = data.getString(StringDecoder.b(""));
                        String gameSign = data.getString(StringDecoder.b(""));
                        String loginTime = data.getString(StringDecoder.b(""));
                        String sessionId = data.getString(StringDecoder.b(""));
                        String sessionToken = data.getString(StringDecoder.b(""));

                        PrefsUtils.getInstance(ownerActivity);
                        PrefsUtils.putValue(ownerActivity, StringDecoder.b(""), sessionId);
                        PrefsUtils.getInstance(ownerActivity);
                        PrefsUtils.putValue(ownerActivity, StringDecoder.b(""), sessionToken);

                        AdjustTracker.getInstance(ownerActivity).trackLogin(uid, StringDecoder.b(""));

                        PrefsUtils.getInstance(ownerActivity);
                        PrefsUtils.putValue(ownerActivity, StringDecoder.b(""), userName);
                        PrefsUtils.getInstance(ownerActivity);
                        PrefsUtils.putValue(ownerActivity, StringDecoder.b(""), playerCode);
                        PrefsUtils.getInstance(ownerActivity);
                        PrefsUtils.putValue(ownerActivity, StringDecoder.b(""), uid);
                        PrefsUtils.getInstance(ownerActivity);
                        PrefsUtils.putValue(ownerActivity, StringDecoder.b(""), role);
                        PrefsUtils.getInstance(ownerActivity);
                        PrefsUtils.putValue(ownerActivity, StringDecoder.b(""), email);
                        PrefsUtils.getInstance(ownerActivity);
                        PrefsUtils.putValue(ownerActivity, StringDecoder.b(""), StringDecoder.b(""));

                        SdkLogincallBack loginModel = new SdkLogincallBack();
                        loginModel.uid = uid;
                        loginModel.username = userName;
                        loginModel.gameSign = gameSign;
                        loginModel.loginTime = loginTime;

                        loginListener.onSuccess(1, loginModel);

                        if (ownerActivity != null && !ownerActivity.isFinishing()) {
                            ownerActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    LoginDialog2.getInstance(ownerActivity, null).dismiss();
                                    LoginDialog.getInstance(ownerActivity, null).dismiss();
                                }
                            });
                        }

                    } else if (code == 100214) {
                        ToastUtils.showToastResId(ownerActivity, R.string.code100214_user_name_error);
                        loginListener.onFail(-1, result);
                    } else if (code == 100213) {
                        ToastUtils.showToastResId(ownerActivity, R.string.code100213_email_error);
                        loginListener.onFail(-1, result);
                    } else if (code == 100212) {
                        ToastUtils.showToastResId(ownerActivity, R.string.code100212_user_name_hasbind);
                        loginListener.onFail(-1, result);
                    } else {
                        loginListener.onFail(-1, result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loginListener.onFail(-1, result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToastResId(ownerActivity, R.string.sdk_network_fail);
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

    private void saveScreenshot() {
        String screenshotSuccess = ownerActivity.getString(R.string.register_jietuSeccess);
        View dv = getWindow().getDecorView();
        dv.setDrawingCacheEnabled(true);// 开启cache.
        dv.buildDrawingCache();
        Bitmap drawingCache = dv.getDrawingCache();// 获取屏幕截图
        if (drawingCache != null) {
            try {
                // 创建一个Bitmap对象,View大小来设置
                screenshot = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                // 利用Bitmap对象,创建Canvas
                Canvas canvas = new Canvas(screenshot);
                Paint paint = new Paint();
                // 把一整张Bitmap作为背景画入Canvas中
                canvas.drawBitmap(drawingCache, new Rect(0, 0, rootView.getWidth(), rootView.getHeight()), new Rect(0, 0, rootView.getWidth(), rootView.getHeight()), paint);

                File dir = new File(screenshotDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String screenshotName = screenshotFileName;
                File file = new File(dir, screenshotName);

                //先删除原有的图片文件
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try (FileOutputStream fos = new FileOutputStream(file)) {
                    screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                }

                // 保存截图
                MediaStore.Images.Media.insertImage(ownerActivity.getContentResolver(), file.getAbsolutePath(), screenshotName, null);

                // 发送广播，通知系统图片更新
                Intent intent = new Intent(StringDecoder.b(""), Uri.fromFile(file));
                ownerActivity.sendBroadcast(intent);
                ToastUtils.showToast(ownerActivity, screenshotSuccess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            if (ownerActivity != null) {
                ownerActivity.runOnUiThread(new Runnable() {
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
        SdkUtils.logDebug(logTag, StringDecoder.b("") + Process.myPid() + StringDecoder.b("") + Process.myTid() + StringDecoder.b("") + Thread.currentThread().getName() + StringDecoder.b("") + ownerActivity);
        super.dismiss();
    }

}
