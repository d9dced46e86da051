/*
 * Wraps the billing service for in-app items. startSetup asks whether billing is supported and
 * keeps the service only on response 0, and every later call reads that kept service. Inventory
 * queries and consumption each take the single async slot through flagStartAsync, run on a new
 * thread, free the slot with flagEndAsync and post their listener to the main thread. A purchase
 * flow also takes the slot, but keeps it once the buy screen starts, so the caller must call
 * flagEndAsync when that result arrives. Price lookups run synchronously, outside the slot.
 */
package com.obriBex.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper for the store's in-app billing service (API 3): setup, inventory, purchase flow and consumption.
 * Async operations run on a background thread, one at a time, and answer on the main thread.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";

    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Passed on every service call, and startSetup checks support for this version.
     */
    private static final int API_VERSION = 3;

    // Bundle keys of the billing service
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String DETAILS_LIST = "DETAILS_LIST";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    // The helper's own error codes, apart from the service's response codes 0..8
    private static final int BAD_RESPONSE = -1001;
    private static final int SEND_INTENT_FAILED = -1002;

    /**
     * Indexed by the service's response code, so code 4 reads "Item unavailable"; getResponseDesc
     * depends on this order.
     */
    private static final String[] RESPONSE_DESC = {"OK", "User cancelled", "Service unavailable",
            "Billing unavailable", "Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned"};
    /**
     * Indexed by BAD_RESPONSE minus the code, so -1001 is index 0 and -1002 is index 1.
     */
    private static final String[] HELPER_DESC = {"Bad response from the billing service", "Sending the buy intent failed"};

    private final String packageName;
    /**
     * Bound to the main looper, so every listener posted through it runs on the main thread
     * whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by a successful startSetup and cleared by dispose. Each operation reads it once
     * into a local, so a later dispose does not pull it away from a running thread.
     */
    private volatile InAppBillingService service;
    /**
     * The single async slot: flagStartAsync sets it, and flagEndAsync or dispose clears it.
     */
    private volatile boolean asyncInProgress;
    private boolean debugLog;

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /**
     * Unlike the other listeners, this one takes the purchase before the result.
     */
    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    /** Thrown when the helper is not set up, or another async operation is in progress. */
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    /**
     * Keeps only the package name, not the activity; a purchase flow takes its activity per call.
     */
    public BillingHelper(Activity activity) {
        packageName = activity.getPackageName();
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Connects to the billing service and checks that it supports in-app items; the listener hears the result.
     */
    public void startSetup(final SetupListener listener) {
        logDebug("Starting in-app billing setup.");
        // The store's service is a host service: its stand-in answers in its place
        InAppBillingService connected = new InAppBillingService();
        // Runs on the calling thread, before any listener is notified.
        final int response = connected.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
        if (response == 0)
            service = connected;
        // Posted even though the result is already known, so the listener runs on the main thread
        // after startSetup has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new BillingResult(response, null));
            }
        });
    }

    public boolean isSetupComplete() {
        return service != null;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    /**
     * Queries the owned purchases and their products' details.
     */
    public void queryInventoryAsync(final InventoryListener listener) throws BillingException {
        // Throws here, on the caller's thread, when billing is not set up or the slot is busy; no
        // thread starts then.
        final InAppBillingService s = flagStartAsync("query inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                final BillingResult result = queryInventory(s, inventory);
                // The slot is freed before the listener is posted, so the listener may start
                // another operation at once.
                flagEndAsync();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Starts the store's buy screen for requestCode: its result comes to the activity's onActivityResult.
     * The listener hears only of a flow that could not start; the async operation lasts until flagEndAsync.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseListener listener, String extraData)
            throws BillingException {
        InAppBillingService s = flagStartAsync("launch purchase flow");
        BillingResult result;
        try {
            // Runs on the caller's thread. An answer with no RESPONSE_CODE reads as 0.
            Bundle buyIntentBundle = s.getBuyIntent(API_VERSION, packageName, sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == 0) {
                // Returns with the slot still taken, since nothing on this path clears it.
                act.startActivityForResult((Intent) buyIntentBundle.getParcelable(BUY_INTENT), requestCode);
                return;
            }
            result = new BillingResult(response, null);
        } catch (RuntimeException e) {
            // Runtime failures from the service call or from starting the activity are reported as
            // SEND_INTENT_FAILED (-1002), with the exception text.
            result = new BillingResult(SEND_INTENT_FAILED, e.toString());
        }
        // Each failure path frees the slot before telling the listener.
        flagEndAsync();
        // The listener may be null, and it is called directly on the caller's thread, not through
        // the handler.
        if (listener != null)
            listener.onPurchaseFinished(result, null);
    }

    /**
     * Consumes the purchase by its token on a new thread and reports the service's response code
     * to the listener on the main thread.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) throws BillingException {
        final InAppBillingService s = flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BillingResult result = new BillingResult(s.consumePurchase(API_VERSION, packageName, purchase.getToken()), null);
                flagEndAsync();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Each price call runs a synchronous details query on the caller's thread, outside the async
     * slot. It throws ResultException with code 4 when the store returns no details for the
     * product.
     */
    public String getPrice(String productId) throws BillingException, ResultException {
        return getSkuDetails(productId).getPrice();
    }

    public String getPriceCurrencyCode(String productId) throws BillingException, ResultException {
        return getSkuDetails(productId).getPriceCurrencyCode();
    }

    /**
     * Threads already started keep their own service reference and still post their listeners.
     */
    public void dispose() {
        logDebug("Disposing.");
        service = null;
        asyncInProgress = false;
    }

    /**
     * Public because a purchase flow keeps the slot until the caller ends it from its activity
     * result.
     */
    public void flagEndAsync() {
        asyncInProgress = false;
    }

    /**
     * For -1002, the lookup is HELPER_DESC[-1001 - (-1002)] = HELPER_DESC[1], "Sending the buy
     * intent failed"; codes 9 or -1003 give "Unknown response 9" or "Unknown response -1003".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESC.length)
            return RESPONSE_DESC[code];
        // With two helper descriptions, this range is -1002 to -1001.
        if (code <= BAD_RESPONSE && code > BAD_RESPONSE - HELPER_DESC.length)
            return HELPER_DESC[BAD_RESPONSE - code];
        return "Unknown response " + code;
    }

    /**
     * Synchronized so that two callers cannot both see the slot free and both take it.
     */
    private synchronized InAppBillingService flagStartAsync(String operation) throws BillingException {
        // Read once, so the null check and the returned service are the same object even if
        // dispose runs meanwhile.
        InAppBillingService s = service;
        if (s == null)
            throw new BillingException("Billing is not set up: can't " + operation);
        if (asyncInProgress)
            throw new BillingException("Can't " + operation + ": another async operation is in progress");
        logDebug("Starting async operation: " + operation);
        asyncInProgress = true;
        return s;
    }

    private BillingResult queryInventory(InAppBillingService s, Inventory inventory) {
        try {
            Bundle owned = s.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP);
            // A nonzero response code stops the query, and that code becomes the result.
            check(owned);
            List<String> data = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            List<String> signatures = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            // Data and signatures are paired by index. A signature list shorter than the data
            // list, or a missing list, ends in BAD_RESPONSE through the RuntimeException catch.
            for (int i = 0; i < data.size(); i++) {
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            }
            ArrayList<String> skus = owned.getStringArrayList(INAPP_PURCHASE_ITEM_LIST);
            // Details are queried only for owned items, and not at all when none are owned.
            if (!skus.isEmpty()) {
                for (SkuDetails details : querySkuDetails(s, skus)) {
                    inventory.addDetails(details);
                }
            }
            return new BillingResult(0, null);
        } catch (ResultException e) {
            // Carries the service's own code from check, or BAD_RESPONSE from a failed details
            // parse.
            return e.getResult();
        } catch (JSONException | RuntimeException e) {
            return new BillingResult(BAD_RESPONSE, e.toString());
        }
    }

    private SkuDetails getSkuDetails(String productId) throws BillingException, ResultException {
        InAppBillingService s = service;
        if (s == null)
            throw new BillingException("Billing is not set up");
        // The singleton list is copied into an ArrayList because querySkuDetails, and
        // putStringArrayList inside it, take that type.
        List<SkuDetails> list = querySkuDetails(s, new ArrayList<String>(Collections.singletonList(productId)));
        // A product without details is reported as code 4, "Item unavailable".
        if (list.isEmpty())
            throw new ResultException(4, productId);
        return list.get(0);
    }

    private List<SkuDetails> querySkuDetails(InAppBillingService s, ArrayList<String> skus) throws ResultException {
        Bundle query = new Bundle();
        query.putStringArrayList(ITEM_ID_LIST, skus);
        Bundle answer = s.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, query);
        check(answer);
        List<SkuDetails> list = new ArrayList<SkuDetails>();
        try {
            // Each JSON string becomes one SkuDetails. A parse failure or a missing list becomes
            // BAD_RESPONSE, with the cause kept.
            for (String json : answer.getStringArrayList(DETAILS_LIST)) {
                list.add(new SkuDetails(ITEM_TYPE_INAPP, json));
            }
        } catch (JSONException | RuntimeException e) {
            throw new ResultException(BAD_RESPONSE, e.toString(), e);
        }
        return list;
    }

    private static void check(Bundle answer) throws ResultException {
        // Bundle.getInt gives 0 when the key is missing, so an answer without a code passes as
        // success.
        int response = answer.getInt(RESPONSE_CODE);
        if (response != 0)
            throw new ResultException(response, null);
    }

    private void logDebug(String msg) {
        if (debugLog)
            Log.d(TAG, msg);
    }
}
