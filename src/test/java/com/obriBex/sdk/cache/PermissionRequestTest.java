/*
 * Feeds PermissionRequest an empty result for its own request code and checks, through a flag on
 * the host activity's callback, that no grant is reported.
 */
package com.obriBex.sdk.cache;

import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    /**
     * The host is both the activity and the callback; only grants set the flag.
     */
    public static class Host extends Activity implements PermissionRequest.PermissionCallback {
        boolean granted;

        @Override
        public void onPermissionsGranted(int requestCode, String... perms) {
            granted = true;
        }

        @Override
        public void onPermissionsDenied(int requestCode, String... perms) {
        }
    }

    /** An interrupted request answers with empty arrays: nothing is reported granted. */
    @Test
    public void interruptedRequestIsNotGranted() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PermissionRequest request = PermissionRequest.with(host).permissions(Manifest.permission.CAMERA).requestCode(7);
        // Request code 7 matches the request, so only the empty arrays decide the outcome.
        request.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertFalse(host.granted);
    }
}
