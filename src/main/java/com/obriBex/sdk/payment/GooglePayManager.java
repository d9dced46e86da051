/*
 * Runs in-app purchases through BillingHelper and reconciles them with two billing servers. init
 * starts billing setup and then queries the inventory. inventoryListener sends each owned purchase
 * to verifyPurchase. When nothing is owned and UserInfo has a server id, it calls requestOrder,
 * whose reply launches the purchase flow with the serialized UserInfo as payload. verifyPurchase
 * posts a signed request and then consumes the purchase, and consumeListener reports the outcome
 * to the GooglePayListener. Callbacks share the singleton's activity, iabHelper and payListener,
 * so init must run first, and release nulls the helper so later callbacks return early.
 */
package com.obriBex.sdk.payment;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.obriBex.sdk.Javabean.UserInfo;
import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.account.LoadingDialog;
import com.obriBex.sdk.cache.AdjustTracker;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.DeviceUtils;
import com.obriBex.sdk.cache.JsonUtils;
import com.obriBex.sdk.cache.NetworkUtils;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.cache.ToastUtils;
import com.obriBex.sdk.impl.SDKImplement;
import com.obriBex.sdk.listener.BaseListener;
import com.obriBex.sdk.listener.GooglePayListener;
import com.obriBex.sdk.util.BillingHelper;
import com.obriBex.sdk.util.BillingResult;
import com.obriBex.sdk.util.IabBroadcastReceiver;
import com.obriBex.sdk.util.Inventory;
import com.obriBex.sdk.util.Purchase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 谷歌支付管理类
 */
public class GooglePayManager implements IabBroadcastReceiver.BroadcastListener {

    /**
     * Tag used by every debug log in this class.
     */
    static final String TAG = Constants.keyQuaternary;

    /** 购买请求值 */
    public static final int PURCHASE_REQUEST_CODE = 10001;

    static String defaultText = "";

    /**
     * Created lazily by getInstance, so every caller shares the same helper, activity and
     * listener.
     */
    private static GooglePayManager instance = null;

    /**
     * Becomes true only after a successful setup, just before the first inventory query. It stays
     * false when setup fails.
     */
    public static boolean isSetupDone = false;

    /**
     * InAppBillingHelper
     */
    BillingHelper iabHelper;

    IabBroadcastReceiver broadcastReceiver;

    /**
     * Set by init and by release, and used by launchPay and requestOrder, which take no activity
     * argument.
     */
    private Activity activity;

    public Boolean enabled = true;

    /**
     * These values are read from SdkInitializer when the instance is built. verifyPurchase and
     * requestOrder read them again right before signing, so later changes in SdkInitializer still
     * reach the signature.
     */
    private String channelId = SdkInitializer.sdkKey;
    private String appId = SdkInitializer.appId;
    private String signKey = SdkInitializer.appSecret;
    private String productId;
    private String orderMoney;
    private String payId;
    private String roleId;
    private String serverId;

    /**
     * Rebuilt by each signing call. The map keeps insertion order, and paramKeys copies that
     * order, so the signed string follows the order of the put calls.
     */
    Map<String, String> params;
    List<String> paramKeys; // 有序的参数键列表

    /**
     * Chosen in verifyPurchase and reused by its error callback when reporting the failed request.
     */
    private String serverUrl;

    /**
     * Lazily creates the single instance on the first call.
     */
    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    /**
     * Only pay assigns this, and launchPay keeps whatever was set before. It may be null, which is
     * why every callback checks it before use.
     */
    GooglePayListener payListener;
    /**
     * Holds the last value returned by getPrice.
     */
    public String price = "";
    String errorMessage = "";
    String extraText = "";
    /**
     * 初始化支付功能
     * @param activity
     */
    public void init(Activity activity) {

        // Stored before setup starts because the inventory callback and requestOrder later use
        // this activity.
        this.activity = activity;
        SdkUtils.logDebug(TAG, StringDecoder.decode(""));

        // Each call builds a new helper bound to the given activity.
        iabHelper = new BillingHelper(this.activity);
        // Disable debug logging
        iabHelper.enableDebugLogging(false);
        // Start billing setup
        SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        // Setup runs asynchronously. Only on success does the inventory query start, so purchases
        // left from earlier sessions are handled before any new order is requested.
        iabHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                SdkUtils.logDebug(TAG, StringDecoder.decode(""));

                // Make sure setup worked properly.
                if (!result.isSuccess()) {
                    SdkUtils.logDebug(TAG, StringDecoder.decode("") + result);
                    // On failure no inventory query runs, so pending purchases are not verified
                    // and no order is requested until init runs again.
                    isSetupDone = false;
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;
                SdkUtils.logDebug(TAG, StringDecoder.decode(""));
                // Setup succeeded, start querying for the items left by the user.
                try {
                    SdkUtils.logDebug(TAG, StringDecoder.decode(""));
                    // The flag is set before the query, so it stays true even if starting the
                    // query throws.
                    isSetupDone = true;
                    iabHelper.queryInventoryAsync(inventoryListener);
                } catch (BillingHelper.BillingException e) {
                    SdkUtils.logDebug(TAG, StringDecoder.decode(""));
                }

            }
        });
    }

    /**
     * 请求物品数据
     */
    public void startPurchase() {
        // Queries only when the helper reports setup complete and no async operation running;
        // otherwise the call does nothing. The query result then leads to verifyPurchase or
        // requestOrder.
        try {
            if (iabHelper.isSetupComplete() && !iabHelper.isAsyncInProgress()) {
                iabHelper.queryInventoryAsync(inventoryListener);
            }
        } catch (BillingHelper.BillingException e) {
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 注销支付功能
     */
    public void reset() {
        if (iabHelper != null)
            iabHelper.flagEndAsync();
    }

    /**
     * 购买功能
     */
    public void pay(Activity activity, String productId, String payload, final GooglePayListener payListener) {
        try {
            // The listener is stored before launching so that the purchase and consume callbacks
            // report to it.
            this.payListener = payListener;

            if (iabHelper != null)
                iabHelper.flagEndAsync();

            // The result arrives in purchaseListener. A null helper here is not guarded, because
            // the null check above only skips flagEndAsync.
            iabHelper.launchPurchaseFlow(activity, productId, PURCHASE_REQUEST_CODE, purchaseListener, payload);
        } catch (BillingHelper.BillingException e) {
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * Same launch as pay, but it uses the activity from init and keeps the existing payListener.
     * requestOrder calls it with the UserInfo JSON as payload.
     */
    public void launchPay(String productId, String payload) {
        try {
            if (iabHelper != null)
                iabHelper.flagEndAsync();

            iabHelper.launchPurchaseFlow(activity, productId, PURCHASE_REQUEST_CODE, purchaseListener, payload);
        } catch (BillingHelper.BillingException e) {
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        }
    }

    public String getPrice(String productId) {
        // Starts from the decoded default. It is replaced by the helper's value only when the
        // helper exists, and reset to the default if the lookup throws.
        price = StringDecoder.decode("");
        try {
            if (iabHelper != null)
                price = iabHelper.getPrice(productId);
        } catch (Exception e) {
            price = StringDecoder.decode("");
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Returns the price currency code for the product, or "" on any exception, including a null
     * helper.
     */
    public String getCountryCode(String productId) {
        try {
            return iabHelper.getPriceCurrencyCode(productId);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void consumePurchase(String purchaseData, String signature) {
        try {
            // Wraps the raw purchase data and signature as an in-app Purchase and consumes it,
            // with the result going to consumeListener. Any exception from building or consuming
            // is printed and swallowed.
            iabHelper.consumeAsync(new Purchase(BillingHelper.ITEM_TYPE_INAPP, purchaseData, signature), consumeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the inventory for pending purchases and verifies each of them.
     * Without pending purchases a new order is requested from the stored user info.
     */
    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        // Runs after every inventory query from init, startPurchase or onBroadcast.
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null)
                return;
            // Is it a failure?
            if (result.isFailure()) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + result);
                // The query failure goes to the listener as a decoded prefix followed by the
                // result text.
                if (payListener != null)
                    payListener.onFailed(StringDecoder.decode("") + result);
                return;
            }
            List<Purchase> list = inventory.getAllPurchases();
            // If anything is owned, every owned purchase is verified and no new order is requested
            // in the same pass.
            if (list != null && list.size() > 0) {
                try {
                    // An exception for one purchase ends the whole loop through the outer catch,
                    // so the remaining purchases wait for the next query.
                    for (Purchase purchase : list) {
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + purchase);
                        final String purchaseToken = purchase.getToken();
                        // The amount becomes a string here. verifyPurchase then normalises it with
                        // BigDecimal.
                        final String amount  = String.valueOf(purchase.getAmount());
                        final String productId = purchase.getProductId();
                        final String packageName = purchase.getPackageName();
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + packageName);
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + productId);
                        String jsonPurchase = purchase.getDeveloperPayload();
                        // The developer payload must be a JSON object holding every field read
                        // below. A null or non-JSON payload throws and is caught below.
                        JSONObject infoFromReceipt = new JSONObject(jsonPurchase);
                        String orderId = infoFromReceipt.getString(StringDecoder.decode(""));
                        String orderName = infoFromReceipt.getString(StringDecoder.decode(""));
                        String roleId = infoFromReceipt.getString(StringDecoder.decode(""));
                        String serverId = infoFromReceipt.getString(StringDecoder.decode(""));
                        // The value is discarded, but getString still throws when the field is
                        // missing, which stops this purchase from being verified.
                        infoFromReceipt.getString(StringDecoder.decode(""));

                        // The listener passed here does nothing, so the outcome is reported only
                        // through consumeListener.
                        verifyPurchase(activity, orderName, orderId, purchaseToken,
                                amount, productId, packageName, serverId, roleId, purchase, new BaseListener() {
                                    @Override
                                    public void onFail(int code, String msg) {
                                    }

                                    @Override
                                    public void onSuccess(int code, String msg) {
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // These UserInfo values are copied into the instance fields and then passed to
                // requestOrder.
                serverId = UserInfo.getUserinfoInstance().getServerId();
                roleId = UserInfo.getUserinfoInstance().getRoleId();
                payId = UserInfo.getUserinfoInstance().getPayId();
                orderMoney = UserInfo.getUserinfoInstance().getOrderMoney();
                productId = UserInfo.getUserinfoInstance().getProductId();
                String extra = UserInfo.getUserinfoInstance().getExtra();

                SdkUtils.logDebug(TAG, StringDecoder.decode(""));

                // An empty or null server id skips the order request without telling payListener.
                if (!TextUtils.isEmpty(serverId)) {
                    requestOrder(serverId, roleId, payId, orderMoney, productId, extra);
                }
            }
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        }
    };

    /**
     * Receives the result of the flows started by pay and launchPay.
     */
    BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {

        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            SdkUtils.logDebug(TAG, StringDecoder.decode("") + result + StringDecoder.decode("") + purchase);
            // if we were disposed of in the meantime, quit.
            if (iabHelper == null)
                return;
            if (result.isFailure()) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + result);
                if (payListener != null)
                    payListener.onFailed(StringDecoder.decode("") + result);
                return;
            }
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
            // Success is reported as soon as the purchase flow finishes. This callback neither
            // verifies nor consumes; that happens when a later inventory query finds the purchase.
            if (payListener != null)
                payListener.onSuccess(StringDecoder.decode(""));

            SdkUtils.logDebug(TAG, StringDecoder.decode("") + purchase.getOrderId());
        }
    };

    /**
     * 消耗的回调
     */
    BillingHelper.ConsumeListener consumeListener = new BillingHelper.ConsumeListener() {
        // Reached from verifyPurchase and consumePurchase. It forwards the consume outcome to
        // payListener.
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            SdkUtils.logDebug(TAG, StringDecoder.decode("") + purchase + StringDecoder.decode("") + result);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null)
                return;
            // On success the listener gets a decoded prefix plus the purchase's text. On failure
            // it gets the result's text.
            if (result.isSuccess()) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + purchase.toString());
                if (payListener != null)
                    payListener.onSuccess(StringDecoder.decode("") + purchase.toString());
            } else {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + result);
                if (payListener != null)
                    payListener.onFailed(StringDecoder.decode("") + result);
            }
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        }
    };

    /**
     * 服务器发放物品
     *
     * @param activity
     * @param orderId  订单编号
     * @param purchaseToken 支付完成后返回的purchaseToken
     * @param amount
     * @param purchase 校验后消耗的购买
     */
    public void verifyPurchase(final Activity activity, final String orderName, final String orderId, final String purchaseToken,
                               final String amount, final String productId, final String packageName, final String serverId, final String roleId,
                               final Purchase purchase, BaseListener baseListener) {

        // Credentials are read again here so the signature uses the current SdkInitializer values.
        channelId = SdkInitializer.sdkKey;
        signKey = SdkInitializer.appSecret;
        appId = SdkInitializer.appId;
        final String ENGINE = NetworkUtils.getNetworkTypeName(activity);
        final int versionCode = SdkUtils.getVersionCode(activity);

        // Uses the notice URL that requestOrder stores from the order reply, falling back to the
        // analytics URL when it is empty.
        serverUrl = SdkInitializer.noticeUrl;
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = SdkInitializer.analyticsUrl;
        }

        PrefsUtils.getInstance(activity);
        // The user id comes from shared preferences and defaults to "" when it is absent.
        final String uid = (String) PrefsUtils.getValue(activity, StringDecoder.decode(""), "");

        // Normalises the amount to plain notation, so "1.0E7" becomes "10000000". A non-numeric
        // amount throws NumberFormatException back to the caller before any request is sent.
        BigDecimal bd = new BigDecimal(amount);
        final String amountStr = bd.toPlainString();
        SdkUtils.logDebug(TAG, StringDecoder.decode("") + amountStr);

        // 请求计费服务器校验
        params = new LinkedHashMap<>();
        // These eight values, in this order, form the signed string. Reordering the puts changes
        // the signature.
        params.put(StringDecoder.decode(""), uid);
        params.put(StringDecoder.decode(""), "" + appId);
        params.put(StringDecoder.decode(""), channelId);
        params.put(StringDecoder.decode(""), serverId);
        params.put(StringDecoder.decode(""), roleId);
        params.put(StringDecoder.decode(""), orderId);
        params.put(StringDecoder.decode(""), purchaseToken);
        params.put(StringDecoder.decode(""), amountStr);
        paramKeys = new ArrayList<>();
        for (String key : params.keySet()) {
            paramKeys.add(key);
        }
        // Joins each key and value with the decoded separators, in the order of paramKeys.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < paramKeys.size(); i++) {
            String key = paramKeys.get(i);
            String val = params.get(key);
            sb.append(key + StringDecoder.decode("") + val + StringDecoder.decode(""));
        }
        // The signature is the MD5 hex of the joined string with signKey appended.
        final String sign = DeviceUtils.md5Hex(sb.toString() + signKey);
        SdkUtils.logDebug(TAG, StringDecoder.decode("") + sb.toString());
        SdkUtils.logDebug(TAG, StringDecoder.decode("") + sign);
        SdkUtils.logDebug(TAG, StringDecoder.decode("") + serverUrl);
        RequestParams requestParams = new RequestParams(serverUrl);
        requestParams.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));

        // The body repeats the signed values in the same form, for example amountStr rather than
        // the raw amount, so the signature matches what is sent.
        requestParams.addBodyParameter(StringDecoder.decode(""), uid);
        requestParams.addBodyParameter(StringDecoder.decode(""), "" + appId);
        requestParams.addBodyParameter(StringDecoder.decode(""), channelId);
        requestParams.addBodyParameter(StringDecoder.decode(""), serverId);
        requestParams.addBodyParameter(StringDecoder.decode(""), roleId);
        requestParams.addBodyParameter(StringDecoder.decode(""), orderId);
        requestParams.addBodyParameter(StringDecoder.decode(""), purchaseToken);
        requestParams.addBodyParameter(StringDecoder.decode(""), amountStr);
        // The signature follows the signed fields. The package names, product id, version code and
        // network type after it are sent but not signed.
        requestParams.addBodyParameter(StringDecoder.decode(""), sign);
        requestParams.addBodyParameter(StringDecoder.decode(""), activity.getPackageName());
        requestParams.addBodyParameter(StringDecoder.decode(""), productId);
        requestParams.addBodyParameter(StringDecoder.decode(""), packageName);
        requestParams.addBodyParameter(StringDecoder.decode(""), versionCode + "");
        requestParams.addBodyParameter(StringDecoder.decode(""), ENGINE);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If errno is missing or not an Integer, the outer catch runs, nothing is
                    // consumed, and the finally block still closes the dialog.
                    int errno = (Integer) jsonObject.get(StringDecoder.decode(""));
                    // On errno 0, two tracking events are sent and then the purchase is consumed.
                    if (errno == 0) {
                        String errMsg = jsonObject.optString(StringDecoder.decode(""));
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + errno + StringDecoder.decode("") + errMsg);
                        SdkUtils.logDebug(TAG, StringDecoder.decode(""));
                        //发送订单至DB
                        try {
                            String roleLevel = UserInfo.getUserinfoInstance().getRoleLevel();
                            // The tracking calls share a try with the consume call, so an
                            // exception in tracking also skips the consume.
                            AdjustTracker.getInstance(activity).trackFourParamEventB(uid, serverId, roleLevel, roleId);
                            AdjustTracker.getInstance(activity).trackRevenueEvent(uid, serverId, purchaseToken, roleLevel, orderName, roleId, orderId);
                            //消耗订单
                            reset();
                            iabHelper.consumeAsync(purchase, consumeListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-zero errno still consumes the purchase, and the code is only
                        // logged.
                        try {
                            reset();
                            iabHelper.consumeAsync(purchase, consumeListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + errno);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the loading dialog for every parsed or failed reply.
                    LoadingDialog.dismissLoading();
                }
            }

            // On a network error nothing is consumed. The user sees a toast, and the same fields
            // plus the error text are sent to reportPayError.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + ex.toString());
                ex.printStackTrace();
                LoadingDialog.dismissLoading();
                ToastUtils.showToastResId(activity, R.string.sdk_network_fail2);
                SDKImplement.getInstance().reportPayError(activity, serverUrl, uid, "" + appId, channelId, serverId, roleId, orderId, purchaseToken, amountStr, sign, activity.getPackageName(), productId,
                        packageName, "" + versionCode, ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onBroadcast() {
        // Called by IabBroadcastReceiver; it queries the inventory again so new purchases go
        // through inventoryListener.
        SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        try {
            iabHelper.queryInventoryAsync(inventoryListener);
        } catch (BillingHelper.BillingException e) {
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * The receiver is unregistered through the given activity only if one was set.
     */
    public void release(Activity act) {
        if (broadcastReceiver != null) {
            activity = act;
            activity.unregisterReceiver(broadcastReceiver);
        }
        Log.d(TAG, StringDecoder.decode(""));
        if (iabHelper != null) {
            // The helper is disposed and nulled. Every billing callback checks for null and
            // returns, so results that arrive late are ignored.
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    /**
     * 向游戏服务器下发订单
     * @param serverId
     * @param roleId
     * @param payId
     * @param orderMoney
     * @param productId
     * @param extra
     */
    private void requestOrder(final String serverId, final String roleId, final String payId, final String orderMoney, final String productId, final String extra) {

        // Credentials are read again before signing, as in verifyPurchase.
        channelId = SdkInitializer.sdkKey;
        signKey = SdkInitializer.appSecret;
        appId = SdkInitializer.appId;
        final String networkType = NetworkUtils.getNetworkTypeName(activity);
        PrefsUtils.getInstance(activity);
        final String uid = (String) PrefsUtils.getValue(activity, StringDecoder.decode(""), "");
        // Unix time in seconds, cast to int. For example, 1700000000000 ms becomes 1700000000,
        // which is within the int range.
        final int timeStamp = (int) (System.currentTimeMillis() / 1000);
        final int versionCode = SdkUtils.getVersionCode(activity);
        SdkUtils.logDebug(TAG, StringDecoder.decode("") + timeStamp);
        // 请求计费服务器
        params = new LinkedHashMap<>();
        // These eight values, in this order, form the signed string for the order request.
        params.put(StringDecoder.decode(""), uid);
        params.put(StringDecoder.decode(""), "" + appId);
        params.put(StringDecoder.decode(""), channelId);
        params.put(StringDecoder.decode(""), serverId);
        params.put(StringDecoder.decode(""), roleId);
        params.put(StringDecoder.decode(""), payId);
        params.put(StringDecoder.decode(""), orderMoney);
        params.put(StringDecoder.decode(""), timeStamp + "");
        paramKeys = new ArrayList<>();
        for (String key : params.keySet()) {
            paramKeys.add(key);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < paramKeys.size(); i++) {
            String key = paramKeys.get(i);
            String val = params.get(key);
            sb.append(key + StringDecoder.decode("") + val + StringDecoder.decode(""));
        }

        // The order is posted to the rank URL. The URL itself is not part of the signature.
        String url = SdkInitializer.rankUrl;

        SdkUtils.logDebug(TAG, StringDecoder.decode("") + sb.toString());
        // Signed the same way as in verifyPurchase: the MD5 hex of the joined pairs followed by
        // signKey.
        String sign = DeviceUtils.md5Hex(sb.toString() + signKey);
        SdkUtils.logDebug(TAG, StringDecoder.decode("") + sign);
        SdkUtils.logDebug(TAG, StringDecoder.decode("") + url);
        RequestParams request = new RequestParams(url);

        request.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        request.addBodyParameter(StringDecoder.decode(""), uid);
        request.addBodyParameter(StringDecoder.decode(""), "" + appId);
        request.addBodyParameter(StringDecoder.decode(""), channelId);
        request.addBodyParameter(StringDecoder.decode(""), serverId);
        request.addBodyParameter(StringDecoder.decode(""), roleId);
        request.addBodyParameter(StringDecoder.decode(""), payId);
        request.addBodyParameter(StringDecoder.decode(""), orderMoney);
        request.addBodyParameter(StringDecoder.decode(""), timeStamp + "");
        // The extra field, version code and network type are sent after the signature and are not
        // signed.
        request.addBodyParameter(StringDecoder.decode(""), sign);
        request.addBodyParameter(StringDecoder.decode(""), extra);
        request.addBodyParameter(StringDecoder.decode(""), versionCode + "");
        request.addBodyParameter(StringDecoder.decode(""), networkType);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    SdkUtils.logDebug(TAG, StringDecoder.decode("") + jsonObject);
                    // get throws if the code or message field is missing, and the catch below then
                    // skips the launch.
                    int errno = (Integer) jsonObject.get(StringDecoder.decode(""));
                    String errMsg = (String) jsonObject.get(StringDecoder.decode(""));
                    if (errno == 0) {
                        JSONObject orderInfo = (JSONObject) jsonObject.get(StringDecoder.decode(""));
                        String orderNo = orderInfo.getString(StringDecoder.decode(""));
                        String noticeUrl = orderInfo.getString(StringDecoder.decode(""));
                        // Stores the notice URL in SdkInitializer, where verifyPurchase reads it
                        // as its target URL.
                        SdkInitializer.noticeUrl = noticeUrl;
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + noticeUrl);

                        // The new order number goes into UserInfo before serializing, so the
                        // purchase payload carries it.
                        UserInfo.getUserinfoInstance().setOrderId(orderNo);

                        LoadingDialog.dismissLoading();
                        String json = JsonUtils.toJson(UserInfo.getUserinfoInstance());
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + json);
                        // Starts the purchase flow on the shared instance with the serialized
                        // UserInfo as payload. The result reaches purchaseListener.
                        GooglePayManager.getInstance().launchPay(productId,
                                json);
                    } else {
                        // A non-zero code is only logged; payListener is not told.
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + errMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the dialog again 1500 ms later on the Looper of the thread running
                    // this callback, whatever the outcome.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            LoadingDialog.dismissLoading();
                        }
                    }, 1500);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error here is only logged: no toast, no dialog dismissal and no
                // listener call.
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + ex.toString());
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
