/*
 * Covers the storage-permission steps MainActivity takes at launch. An explanation dialog's
 * confirm button requests the storage permissions under code 101, and a toast reports grant or
 * denial. A denial opens a second question when a rationale should be shown, and EasyPermissions'
 * settings dialog when it should not. Results are fed in by calling onRequestPermissionsResult
 * with STORAGE and GRANTED or DENIED.
 */
package com.obtero.chm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * STORAGE, GRANTED and DENIED are parallel arrays: each result at index i belongs to the
     * permission at index i.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /** The explanation's confirm button asks for storage; a grant is acknowledged. */
    @Test
    public void explanationAsksForStorageAndGrantIsAcknowledged() throws Exception {
        MainActivity activity = UnityHost.launch();
        // Right after launch the latest alert dialog is taken to be the explanation.
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("權限說明", shadowOf(explanation).getTitle().toString());

        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UnityHost.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        // Only the count of requested permissions is checked, not which ones.
        assertEquals(2, request.requestedPermissions.length);

        activity.onRequestPermissionsResult(101, STORAGE, GRANTED);
        assertEquals("用戶授權成功", ShadowToast.getTextOfLatestToast());
    }

    /** A denial asks again; "否" on the second question finishes the activity. */
    @Test
    public void denialAsksAgainAndNoFinishes() throws Exception {
        MainActivity activity = UnityHost.launch();
        for (String permission : STORAGE) {
            // A rationale flag for both permissions marks the denial as not permanent, so the
            // activity asks again instead of sending the user to settings.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        activity.onRequestPermissionsResult(101, STORAGE, DENIED);
        assertEquals("用戶授權失敗", ShadowToast.getTextOfLatestToast());

        AlertDialog askAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提醒", shadowOf(askAgain).getTitle().toString());
        // The negative button is the "否" answer that finishes the activity.
        askAgain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UnityHost.idle();
        assertTrue(activity.isFinishing());
    }

    /** A permanent denial opens the app-settings dialog through EasyPermissions' holder activity. */
    @Test
    public void permanentDenialOpensAppSettingsDialog() throws Exception {
        MainActivity activity = UnityHost.launch();
        // No rationale is set, and Robolectric answers false by default, so this denial counts as
        // permanent.
        activity.onRequestPermissionsResult(101, STORAGE, DENIED);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), started.getComponent().getClassName());
        // The dialog shows only once the holder activity is built from the started intent.
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, started).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
