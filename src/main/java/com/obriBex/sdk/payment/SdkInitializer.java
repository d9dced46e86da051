package com.obriBex.sdk.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.listener.SDKInterfaceInitListener;

/**
 * 初始化管理。
 */

public class SdkInitializer {

    public static String statUrl = "";
    public static String reportUrl = "";
    public static String appName = "";
    public static String packageName = "";
    public static int versionCode = 0;
    public static int buildType = 0;
    public static String channel = "";
    private static int retryCount = 0;
    private static boolean initialized = false;
    private static AppUpdateManager sdkHelper;
    public static String loginUrl = "";
    public static String shareUrl = "";
    public static String payUrl = "";
    public static String analyticsUrl = "";
    public static String adUrl = "";
    public static String rankUrl = "";
    public static String noticeUrl = "";
    public static String feedbackUrl = "";
    public static String imageBaseUrl = "";
    public static String avatarUrl = "";
    public static String resourceUrl = "";
    public static String uploadUrl = "";
    public static String downloadUrl = "";
    public static String appId = "";
    public static String appSecret = "";
    public static String sdkKey = "";
    public static String googleAdId = "";
    static String keySDKEncdecObserver = "";
    public static String configUrl = "";
    public static String hostUrl = "";
    public static String serverUrl = "";
    public static String TAG = Constants.keyQuaternary;

    public static void init(Activity activity, String appId, String appSecret, String appKey, final SDKInterfaceInitListener sdkInitListener) {

        appName = SdkUtils.readAssetProperty(activity, StringDecoder.decode(""));
        packageName = SdkUtils.readAssetProperty(activity, StringDecoder.decode(""));
        String channel1 = SdkUtils.getMetaData(activity, StringDecoder.decode(""));

        SdkUtils.logDebug(TAG, StringDecoder.decode("") + appName);
        SdkUtils.logDebug(TAG, StringDecoder.decode("") + packageName);

        SdkInitializer.appId = appId;
        SdkInitializer.appSecret = appSecret;
        sdkKey = appKey;

        loginUrl = appName + StringDecoder.decode("");
        shareUrl = appName + StringDecoder.decode("");
        payUrl = appName + StringDecoder.decode("");
        reportUrl = appName + StringDecoder.decode("");
        analyticsUrl = appName + StringDecoder.decode("");
        adUrl = appName + StringDecoder.decode("");
        rankUrl = appName + StringDecoder.decode("");
        avatarUrl = appName + StringDecoder.decode("");
        resourceUrl = appName + StringDecoder.decode("");
        statUrl = appName + StringDecoder.decode("");
        uploadUrl = appName + StringDecoder.decode("");
        downloadUrl = appName + StringDecoder.decode("");
        feedbackUrl = appName + StringDecoder.decode("");
        imageBaseUrl = packageName + StringDecoder.decode("");
        configUrl = appName + StringDecoder.decode("");
        hostUrl = packageName + StringDecoder.decode("");
        if (StringDecoder.decode("").equals(channel1)) {
            serverUrl = packageName + StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(channel1)) {
            serverUrl = packageName + StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(channel1)) {
            serverUrl = packageName + StringDecoder.decode("");
        } else {
            serverUrl = packageName + StringDecoder.decode("");
        }
        GooglePayManager.getInstance().init(activity);
        PrefsUtils.getInstance(activity);
        boolean initStatus = (boolean) PrefsUtils.getValue(activity, StringDecoder.decode(""), false);


        Adjust.getGoogleAdId(activity, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String s) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + s);
                googleAdId = s;
            }
        });

        if (TextUtils.isEmpty(SdkInitializer.appId) || TextUtils.isEmpty(SdkInitializer.appSecret) || TextUtils.isEmpty(sdkKey)) {
            sdkInitListener.initFail(StringDecoder.decode(""));
        } else {
            sdkInitListener.initSuccess(initStatus + "");
        }
    }


}
