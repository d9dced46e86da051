package com.obriBex.sdk.cache;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.obriBex.sdk.StringDecoder;

public class AdjustTracker {

    private String token = Constants.keyQuaternary;

    private static AdjustTracker instance;
    private Context context;

    private AdjustTracker(Context context) {
        this.context = context;
    }

    public static AdjustTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AdjustTracker(context);
        }
        return instance;
    }

    /**
     * 收入事件
     *
     * @param customerId
     * @param customerName
     * @param productId
     * @param productName
     * @param amount
     * @param currency
     * @param orderId
     */
    public void trackRevenueEvent(String customerId, String customerName, String productId, String productName,
                                  String amount, String currency, String orderId) {
        float amountFloat = Float.valueOf(amount);
        String s = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s);
        event.setRevenue(amountFloat, StringDecoder.decode(""));
        event.setOrderId(orderId);
        event.addCallbackParameter(StringDecoder.decode(""), customerId);
        event.addCallbackParameter(StringDecoder.decode(""), customerName);
        event.addCallbackParameter(StringDecoder.decode(""), currency);
        event.addCallbackParameter(StringDecoder.decode(""), productId);
        event.addCallbackParameter(StringDecoder.decode(""), productName);
        event.addCallbackParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        Adjust.trackEvent(event);
    }

    public void trackSdkInit() {
        String s1 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s1);
        Adjust.trackEvent(event);
    }

    public void trackFirstLoadingStart() {
        String s2 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s2);
        Adjust.trackEvent(event);
    }

    public void trackFirstLoadingEnd() {
        String s3 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s3);
        Adjust.trackEvent(event);
    }

    public void trackSecondLoadingStart() {
        String s4 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s4);
        Adjust.trackEvent(event);
    }

    public void trackSecondLoadingEnd() {
        String s5 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s5);
        Adjust.trackEvent(event);
    }

    public void trackRegisterSubmit() {
        String s6 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s6);
        Adjust.trackEvent(event);
    }

    public void trackQuickLogin() {
        String s7 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s7);
        Adjust.trackEvent(event);
    }

    public void trackEighthEvent() {
        String s8 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s8);
        Adjust.trackEvent(event);
    }

    public void trackFacebookLogin() {
        String s9 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s9);
        Adjust.trackEvent(event);
    }

    public void trackLogin(String param1, String param2) {
        String s10 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s10);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        Adjust.trackEvent(event);
    }

    public void trackSignUp(String param1, String param2, String param3) {
        String s11 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s11);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        Adjust.trackEvent(event);
    }

    public void trackLevelFirst(String param1, String param2, String param3) {
        String s12 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s12);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        Adjust.trackEvent(event);
    }

    public void trackVip5(String param1, String param2, String param3) {
        String s12 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s12);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        Adjust.trackEvent(event);
    }

    public void trackNewEntry(String param1, String param2, String param3, String param4) {
        String s13 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s13);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param4);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        Adjust.trackEvent(event);
    }

    public void trackFourParamEventB(String param1, String param2, String param3, String param4) {
        String s13 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s13);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param4);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        Adjust.trackEvent(event);
    }

    public void trackAssetChange(String param1, String param2, String param3,
                                   String param4, String param5, String param6) {
        String s16 = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(s16);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param4);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        event.addCallbackParameter(StringDecoder.decode(""), param5);
        event.addCallbackParameter(StringDecoder.decode(""), param6);

        Adjust.trackEvent(event);
    }

    public void trackLevelUp(String param1, String param2, String param3, String param4) {
        String token = "";
        String defaultName = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        String level1Name = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        String level2Name = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        String level3Name = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        String level4Name = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        String level5Name = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        String level6Name = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        String level7Name = SdkUtils.getMetaData(context, StringDecoder.decode(""));

        String level = StringDecoder.decode("") + param3;
        if (level.equals(StringDecoder.decode(""))) {
            token = defaultName;
        } else if (level.equals(StringDecoder.decode(""))) {
            token = level1Name;
        } else if (level.equals(StringDecoder.decode(""))) {
            token = level2Name;
        } else if (level.equals(StringDecoder.decode(""))) {
            token = level3Name;
        } else if (level.equals(StringDecoder.decode(""))) {
            token = level4Name;
        } else if (level.equals(StringDecoder.decode(""))) {
            token = level5Name;
        } else if (level.equals(StringDecoder.decode(""))) {
            token = level6Name;
        } else if (level.equals(StringDecoder.decode(""))) {
            token = level7Name;
        }
        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param4);
        Adjust.trackEvent(event);
    }

    public void trackShareStart(String param1, String param2, String param3, String param4) {
        String sD = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(sD);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        event.addCallbackParameter(StringDecoder.decode(""), param4);
        Adjust.trackEvent(event);
    }

    public void trackShareSuccess(String param1, String param2, String param3, String param4) {
        String sE = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(sE);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        event.addCallbackParameter(StringDecoder.decode(""), param4);
        Adjust.trackEvent(event);
    }

    public void trackAchieveSr(String param1, String param2, String param3, String param4) {
        String sF = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(sF);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param4);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        Adjust.trackEvent(event);
    }

    public void trackAchieveMr(String param1, String param2, String param3, String param4) {
        String sG = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(sG);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param4);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        Adjust.trackEvent(event);
    }

    public void trackAchieveLr(String param1, String param2, String param3, String param4) {
        String sH = SdkUtils.getMetaData(context, StringDecoder.decode(""));
        AdjustEvent event = new AdjustEvent(sH);
        event.addCallbackParameter(StringDecoder.decode(""), param1);
        event.addCallbackParameter(StringDecoder.decode(""), param2);
        event.addCallbackParameter(StringDecoder.decode(""), param4);
        event.addCallbackParameter(StringDecoder.decode(""), param3);
        Adjust.trackEvent(event);
    }

    public void onResume() {
        Adjust.onResume();
    }

    public void onPause() {
        Adjust.onPause();
    }

}
