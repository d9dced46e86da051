package com.obriBex.sdk.util;

import com.obriBex.sdk.Javabean.UserInfo;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase.
 */
public class Purchase {
    String itemType;
    String orderId;
    String packageName;
    String token;
    String productId;
    String developerPayload;
    long purchaseTime;
    int purchaseState;
    boolean autoRenewing;
    String json;
    String signature;

    public Purchase(String itemType, String jsonStr, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = jsonStr;
        JSONObject o = new JSONObject(json);
        this.orderId = o.optString(StringDecoder.decode(""));
        this.packageName = o.optString(StringDecoder.decode(""));
        this.token = o.optString(StringDecoder.decode(""));
        this.purchaseTime = o.optLong(StringDecoder.decode(""));
        this.purchaseState = o.optInt(StringDecoder.decode(""));
        this.developerPayload = o.optString(StringDecoder.decode(""));
        this.productId = o.optString(StringDecoder.decode(""), o.optString(StringDecoder.decode("")));
        this.autoRenewing = o.optBoolean(StringDecoder.decode(""));
        this.signature = signature;
    }

    public String getItemType() { return itemType; }
    public String getJson() { return json; }

    public String getOrderId() { return orderId; }
    public String getPackageName() { return packageName; }
    public String getToken() { return token; }
    public long getPurchaseTime() { return purchaseTime; }
    public int getPurchaseState() { return purchaseState; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getProductId() { return productId; }
    public String getSignature() { return signature; }
    public boolean isAutoRenewing() { return autoRenewing; }
    /** The order money of the order info (UserInfo as JSON) sent as developer payload. */
    public String getAmount() { return JsonUtils.fromJson(developerPayload, UserInfo.class).getOrderMoney(); }

    @Override
    public String toString() {
        return StringDecoder.decode("") + itemType + StringDecoder.decode("") + json;
    }
}
