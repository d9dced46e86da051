// Stand-in for the Play Store's in-app billing service (API 3): a host service, not rebuilt here.
// It answers as a store where nothing is paid: billing is supported, every asked product has details
// (PRICE in CURRENCY_CODE), no purchase is owned, and the buy intent's flow ends as the user cancels.
// Only a test's own call to addOwnedPurchase changes that.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InAppBillingService {
    public static final String PRICE = "$0.99";
    public static final String CURRENCY_CODE = "USD";

    /** Owned purchases, each as {productId, purchaseToken, purchase data, signature}. */
    private static final List<String[]> owned = new CopyOnWriteArrayList<>();

    /** For tests: the store owns this purchase (its INAPP_PURCHASE_DATA JSON and signature) until it is consumed. */
    public static void addOwnedPurchase(String purchaseData, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        owned.add(new String[]{o.optString("productId"), o.optString("purchaseToken"), purchaseData, signature});
    }

    /** For tests: the store owns nothing again. */
    public static void clearOwnedPurchases() {
        owned.clear();
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Always 0 (OK), whatever apiVersion and type; the Play Store can answer 3, billing
        // unavailable.
        return 0;
    }

    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":\"" + type + "\",\"price\":\"" + PRICE
                    + "\",\"price_amount_micros\":990000,\"price_currency_code\":\"" + CURRENCY_CODE + "\"}");
        }
        Bundle bundle = ok();
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = ok();
        // A plain Intent, where the Play Store gives a PendingIntent under BUY_INTENT.
        bundle.putParcelable("BUY_INTENT", new Intent().setClassName(packageName, BuyActivity.class.getName()));
        return bundle;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type) {
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (String[] p : owned) {
            skus.add(p[0]);
            data.add(p[2]);
            signatures.add(p[3]);
        }
        Bundle bundle = ok();
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (String[] p : owned) {
            if (p[1].equals(purchaseToken) && owned.remove(p)) return 0;
        }
        return 8;
    }

    private static Bundle ok() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }

    /** The store's buy screen: the user leaves it unpaid, so its flow ends with RESULT_CANCELED, response code 1. */
    public static class BuyActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            finish();
        }
    }
}
