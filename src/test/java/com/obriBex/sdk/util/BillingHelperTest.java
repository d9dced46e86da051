package com.obriBex.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.InAppBillingService;
import com.obtero.chm.MainActivity;
import com.obtero.chm.UnityHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** BillingHelper's own rules against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    /**
     * Owned purchases are kept in static state of InAppBillingService and outlive a test. Clearing
     * them keeps the next test's inventory to what it adds.
     */
    @After
    public void storeOwnsNothing() {
        InAppBillingService.clearOwnedPurchases();
    }

    /**
     * No async operation before setup; a started purchase flow holds the helper, so another
     * operation is refused; the flow starts the store's buy screen for the request code.
     */
    @Test
    public void asyncOperationsNeedSetupAndRunOneAtATime() throws Exception {
        MainActivity activity = UnityHost.launch();
        BillingHelper helper = new BillingHelper(activity);
        // Before setup succeeds, the query throws instead of answering. The listener fails the
        // test if it is ever called.
        assertThrows(BillingHelper.BillingException.class, () -> helper.queryInventoryAsync((r, i) -> fail()));
        setUp(helper);

        // A flow that starts stays open, because no buy result is delivered back. The listener
        // fires only if starting fails.
        helper.launchPurchaseFlow(activity, "gem_60", 10001, (r, p) -> fail("flow did not start: " + r.getMessage()), "payload");
        // The open purchase flow still holds the helper, so a second async operation is refused.
        assertThrows(BillingHelper.BillingException.class, () -> helper.queryInventoryAsync((r, i) -> fail()));

        ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, buy.requestCode);
        assertEquals(InAppBillingService.BuyActivity.class.getName(), buy.intent.getComponent().getClassName());
        // Building the buy screen from the flow's intent must succeed. With nothing bought, its
        // result stays RESULT_CANCELED.
        Activity buyScreen = Robolectric.buildActivity(InAppBillingService.BuyActivity.class, buy.intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(buyScreen).getResultCode());
    }

    /** An owned purchase is listed in the inventory until it is consumed. */
    @Test
    public void inventoryListsOwnedPurchaseUntilConsumed() throws Exception {
        // No purchaseToken: Purchase reads its fields under hidden (empty) keys, so its token is "",
        // and the store matches a consume by the purchaseToken it read, "" here too.
        String data = "{\"orderId\":\"GPA.0001\",\"productId\":\"gem_60\",\"purchaseState\":0}";
        InAppBillingService.addOwnedPurchase(data, "sig");
        BillingHelper helper = new BillingHelper(UnityHost.launch());
        setUp(helper);

        // get(0) relies on the store owning exactly the purchase added above.
        Purchase owned = queryInventory(helper).getAllPurchases().get(0);
        assertEquals(data, owned.getJson());

        AtomicReference<BillingResult> consumed = new AtomicReference<>();
        helper.consumeAsync(owned, (p, r) -> consumed.set(r));
        // consumeAsync answers from another thread via the main looper, so the looper is run until
        // the listener has been called.
        awaitOnMain(() -> consumed.get() != null);
        assertTrue(consumed.get().getMessage(), consumed.get().isSuccess());
        // A fresh query shows the store dropped the purchase, not only that consume reported
        // success.
        assertTrue(queryInventory(helper).getAllPurchases().isEmpty());
    }

    /** A store code, a helper code, and the first code past the store's table. */
    @Test
    public void responseDescriptions() {
        assertEquals("User cancelled", BillingHelper.getResponseDesc(1));
        assertEquals("Sending the buy intent failed", BillingHelper.getResponseDesc(-1002));
        // 9 is past the store's codes, so the text falls back to the number.
        assertEquals("Unknown response 9", BillingHelper.getResponseDesc(9));
    }

    private static void setUp(BillingHelper helper) {
        AtomicReference<BillingResult> setup = new AtomicReference<>();
        helper.startSetup(setup::set);
        // Setup answers through the main looper. Without idle, setup.get() would still be null
        // here.
        UnityHost.idle();
        assertTrue(setup.get().getMessage(), setup.get().isSuccess());
    }

    private static Inventory queryInventory(BillingHelper helper) throws Exception {
        AtomicReference<Inventory> answer = new AtomicReference<>();
        helper.queryInventoryAsync((r, inventory) -> {
            assertTrue(r.getMessage(), r.isSuccess());
            answer.set(inventory);
        });
        awaitOnMain(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs the main looper until done holds; the helper answers from its own threads. */
    private static void awaitOnMain(BooleanSupplier done) throws InterruptedException {
        // This is 10 s in nanoseconds. nanoTime does not jump with the wall clock.
        long deadline = System.nanoTime() + 10_000_000_000L;
        // Idles before the first check, so an answer already posted is seen without sleeping.
        for (UnityHost.idle(); !done.getAsBoolean(); UnityHost.idle()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            // Gives the helper's threads time to post before the next idle.
            Thread.sleep(5);
        }
    }
}
