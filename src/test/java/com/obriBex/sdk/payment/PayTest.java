package com.obriBex.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obriBex.sdk.account.LoadingDialog;
import com.obriBex.sdk.util.BillingHelper;
import com.obriBex.sdk.util.BillingResult;
import com.obtero.chm.MainActivity;
import com.obtero.chm.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The pay job as Unity drives it through MainActivity, down to the billing helper it uses. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Google Play pay: loading screen and an inventory query to the store; a cancelled buy screen
     * reaches Unity as OnPaySuc code 2; the country code is "USD" until billing is set up; onDestroy
     * releases the billing helper.
     */
    @Test
    public void payQueriesStoreReportsCancelAndIsReleasedOnDestroy() throws Exception {
        MainActivity activity = UnityHost.launch();
        GooglePayManager pay = GooglePayManager.getInstance();
        GooglePayManager.isSetupDone = false; // static: an earlier test in this JVM may have set it
        // initSDK may install its own default handler, so the JVM's is put back for later tests.
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        activity.initSDK("1001", "s1", "a1");
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        assertEquals("USD", activity.GetCpuntryCode("x")); // the setup's answer is not delivered yet

        BillingHelper helper = pay.iabHelper;
        awaitOnMain(() -> GooglePayManager.isSetupDone && !helper.isAsyncInProgress()); // init's own query ends
        assertNotNull(activity.GetCpuntryCode("x"));

        List<BillingResult> answers = new CopyOnWriteArrayList<>();
        BillingHelper.InventoryListener inventoryListener = pay.inventoryListener;
        // Records each answer and forwards it, so the pay flow carries on as normal.
        pay.inventoryListener = (result, inventory) -> {
            answers.add(result);
            inventoryListener.onQueryInventoryFinished(result, inventory);
        };
        try {
            activity.SDKPay("{\"productId\":\"gem_60\",\"serverId\":\"s1\",\"uid\":\"u1\",\"roleId\":\"r1\",\"amount\":\"0.99\"}", "GP");
            Dialog loading = ShadowDialog.getLatestDialog();
            // The loading screen is already up before the store has answered.
            assertTrue(loading instanceof LoadingDialog && loading.isShowing());
            awaitOnMain(() -> !answers.isEmpty());
            assertTrue(answers.get(0).isSuccess());

            // A cancelled buy screen needs no purchase data in the intent.
            activity.onActivityResult(GooglePayManager.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, new Intent());
            assertEquals(Collections.singletonList("{\"code\":2,\"msg\":\"cancel\"}"), UnityHost.received("OnPaySuc"));

            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity); // as controller.destroy()
            // Destroying the activity drops the helper, disposes of it and closes the loading
            // screen.
            assertNull(pay.iabHelper);
            assertFalse(helper.isSetupComplete());
            assertFalse(loading.isShowing());
        } finally {
            // GooglePayManager is a single instance that outlives the test, so its listener is put
            // back.
            pay.inventoryListener = inventoryListener;
        }
    }

    /** Runs the main looper until done holds; the billing helper answers from its own threads. */
    private static void awaitOnMain(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds, counted in nanoseconds.
        long deadline = System.nanoTime() + 10_000_000_000L;
        // Idling runs the posted answers, and the sleep lets the helper's worker threads move on.
        for (UnityHost.idle(); !done.getAsBoolean(); UnityHost.idle()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            Thread.sleep(5);
        }
    }
}
