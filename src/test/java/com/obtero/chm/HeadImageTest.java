/*
 * Drives MainActivity's head-image and picture-picker flows by calling onActivityResult directly
 * with the request codes the activity starts: 101 camera, 102 album, 103 crop, 66 picker. Camera
 * and album results each start a crop; a crop result with a bitmap writes headImage.png and
 * messages Unity. The picker answers with the picked file's path read from the content resolver.
 * UnityHost.received gives the messages sent to a Unity callback, in order.
 */
package com.obtero.chm;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** The head image (camera or album, then crop, then headImage.png) and the picture picker (66). */
@RunWith(RobolectricTestRunner.class)
public class HeadImageTest {
    /**
     * The crop intent's action, checked on the crops that follow both the camera and the album.
     */
    private static final String CROP = "com.android.camera.action.CROP";

    @Test
    public void cameraPhotoIsCroppedAndSavedAsHeadImage() throws Exception {
        MainActivity activity = UnityHost.launch();
        // The last value, 128, comes back as the crop's outputX; the other arguments are not
        // checked here.
        activity.SetHeadImageParam(200, 200, true, 128);
        activity.TakePhoto();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(101, camera.requestCode);

        // The camera result carries no data: the photo is in the file named by EXTRA_OUTPUT, which
        // the crop then reads.
        activity.onActivityResult(101, RESULT_OK, null);
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, crop.requestCode);
        assertEquals(CROP, crop.intent.getAction());
        assertEquals(128, crop.intent.getIntExtra("outputX", 0));
        // The crop must read the very file the camera was told to write.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());

        // A 128 by 128 bitmap, matching the outputX asked for.
        Bitmap cropped = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        activity.onActivityResult(103, RESULT_OK, new Intent().putExtra("data", cropped));
        // A length above zero shows the PNG was written, not just created.
        assertTrue(new File(activity.getExternalFilesDir(null), "headImage.png").length() > 0);
        // A cancelled crop; with the success above it gives the two messages "" then "2", in that
        // order.
        activity.onActivityResult(103, RESULT_CANCELED, null);
        assertEquals(Arrays.asList("", "2"), UnityHost.received("HeadImageCallBack"));
    }

    @Test
    public void albumPictureIsCroppedAndCancelledPickStartsNothing() throws Exception {
        MainActivity activity = UnityHost.launch();
        activity.PickFromAlbum();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(102, pick.requestCode);

        activity.onActivityResult(102, RESULT_CANCELED, null);
        // A cancelled pick starts no crop.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        activity.onActivityResult(102, RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, crop.requestCode);
        assertEquals(CROP, crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
    }

    @Test
    public void pickedPictureSendsItsFilePathAndCancelOrNoPathSendsEmpty() throws Exception {
        MainActivity activity = UnityHost.launch();
        // A gallery app's Uri: Robolectric's media store owns "media" and names its files at random.
        Uri picked = Uri.parse("content://com.google.android.apps.photos.contentprovider/7");
        // Both Uris use a provider outside "media", so the rows set below are the ones the
        // activity reads.
        Uri noPath = Uri.parse("content://com.google.android.apps.photos.contentprovider/8");
        pickerRow(activity, picked, "/sdcard/DCIM/Camera/a.jpg");
        pickerRow(activity, noPath, null);

        // The four results give the four messages in order: the path, then "" for cancel, for the
        // Uri with no cursor (/9), and for the null DATA row.
        activity.onActivityResult(66, RESULT_OK, new Intent().setData(picked));
        activity.onActivityResult(66, RESULT_CANCELED, null);
        // A Uri with no cursor, then one whose row has no path.
        activity.onActivityResult(66, RESULT_OK, new Intent().setData(Uri.parse("content://com.google.android.apps.photos.contentprovider/9")));
        activity.onActivityResult(66, RESULT_OK, new Intent().setData(noPath));
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg", "", "", ""), UnityHost.received("PicCallFunc"));
    }

    /** The picker's provider answers uri with one row whose DATA column holds path. */
    private static void pickerRow(MainActivity activity, Uri uri, String path) {
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        // One row with one column; a null path gives a row whose DATA is null.
        row.setResults(new Object[][]{{path}});
        shadowOf(activity.getContentResolver()).setCursor(uri, row);
    }
}
