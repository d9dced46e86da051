package com.obriBex.sdk.util;

import com.obriBex.sdk.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
    private final String type;
    private final String productId;
    private final String subscriptionPeriod;
    private final String title;
    private final String price;
    private final String description;
    private final String json;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this(StringDecoder.decode(""), jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        type = itemType;
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        productId = o.optString(StringDecoder.decode(""));
        price = o.optString(StringDecoder.decode(""));
        priceCurrencyCode = o.optString(StringDecoder.decode(""));
        priceAmountMicros = o.optLong(StringDecoder.decode(""));
        description = o.optString(StringDecoder.decode(""));
        title = o.optString(StringDecoder.decode(""));
        subscriptionPeriod = o.optString(StringDecoder.decode(""));
    }

    public String getProductId() { return productId; }
    public String getPrice() { return price; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getDescription() { return description; }
    public String getTitle() { return title; }
    public String getSubscriptionPeriod() { return subscriptionPeriod; }

    @Override
    public String toString() {
        return StringDecoder.decode("") + json;
    }
}
