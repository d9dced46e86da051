/*
 * Checks how MainActivity saves pictures and videos to shared storage. scanFile reads an image
 * path, writes a JPEG into the folder UnityHost.cameraFolderAndScreenshot returns, and broadcasts
 * the file's Uri; it returns false for an empty path, an image that does not decode, or missing
 * storage permission. A save refused for permission is completed by onRequestPermissionsResult
 * with code 101. refreshAlbum inserts a video record, which LegacyMediaStore captures in place of
 * Robolectric's media store.
 */
package com.obtero.chm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.util.List;

/** Saving a screenshot into the camera folder, where the gallery shows it (scanFile). */
@RunWith(RobolectricTestRunner.class)
public class AlbumSaveTest {

    @Test
    public void scanFileSavesJpegInCameraFolderAndRefusesEmptyPathOrMissingPicture() throws Exception {
        MainActivity activity = UnityHost.launch();
        File camera = UnityHost.cameraFolderAndScreenshot(activity);

        // The source is screen.png in the cache directory and the target name is shot.jpg; isJpeg
        // checks the written file's format, not just that it exists.
        assertTrue(activity.scanFile(new File(activity.getCacheDir(), "screen.png").getPath(), "shot.jpg"));
        assertTrue(UnityHost.isJpeg(new File(camera, "shot.jpg")));
        // The last broadcast is compared, so it must be the one scanFile sent, carrying the file
        // Uri of the new JPEG.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(new File(camera, "shot.jpg")), sent.get(sent.size() - 1).getData());

        // An empty path returns false and no empty.jpg is created.
        assertFalse(activity.scanFile("", "empty.jpg"));
        assertFalse(new File(camera, "empty.jpg").exists());

        // As on a device, a missing file decodes to no picture (Robolectric makes one up otherwise).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // With invalid image data disallowed, missing.png decodes to no bitmap, so scanFile
        // returns false and none.jpg is not written.
        assertFalse(activity.scanFile(new File(activity.getCacheDir(), "missing.png").getPath(), "none.jpg"));
        assertFalse(new File(camera, "none.jpg").exists());
    }

    /** Without storage the save waits until the user grants it. */
    @Test
    public void scanFileSavesOnceStorageIsGranted() throws Exception {
        MainActivity activity = UnityHost.launch();
        File camera = UnityHost.cameraFolderAndScreenshot(activity);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions are denied, so scanFile cannot write yet.
        shadowOf(activity.getApplication()).denyPermissions(storage);

        assertFalse(activity.scanFile(new File(activity.getCacheDir(), "screen.png").getPath(), "later.jpg"));
        assertFalse(new File(camera, "later.jpg").exists());
        shadowOf(activity.getApplication()).grantPermissions(storage);
        // Code 101 is the storage request code; the save happens on this result call, not on the
        // grant alone.
        activity.onRequestPermissionsResult(101, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // later.jpg, the name from the refused call, shows the pending save kept its path and name
        // until the grant arrived.
        assertTrue(UnityHost.isJpeg(new File(camera, "later.jpg")));
    }

    /** A video the game wrote is added to the media store, with its path. */
    @Test
    public void refreshAlbumAddsTheVideoToTheMediaStore() throws Exception {
        MainActivity activity = UnityHost.launch();
        // Registering under MediaStore.AUTHORITY makes the activity's insert reach
        // LegacyMediaStore instead of Robolectric's provider.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);

        // Only the file name of "a/b/clip.mp4" is kept; the expected file is clip.mp4 under the
        // DataAndroid/dongbu external files folder.
        assertTrue(activity.refreshAlbum("a/b/clip.mp4", "x"));
        File video = new File(activity.getExternalFilesDir("DataAndroid/dongbu"), "clip.mp4");
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, LegacyMediaStore.insertedInto);
        assertEquals("clip.mp4", LegacyMediaStore.inserted.getAsString(MediaStore.Video.Media.DISPLAY_NAME));
        assertEquals(video.getAbsolutePath(), LegacyMediaStore.inserted.getAsString(MediaStore.Video.Media.DATA));
    }

    /**
     * The media store of a device with legacy external storage (the app targets SDK 28), which takes a
     * file's path as given; Robolectric's own media store refuses a path, as scoped storage does.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * These static fields hold only the most recent insert, read back by the test after
         * refreshAlbum returns.
         */
        static Uri insertedInto;
        static ContentValues inserted;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            insertedInto = uri;
            inserted = values;
            // Answers with the given Uri plus id 1, so the caller gets a non-null row Uri.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only insert is needed here; query, getType, delete and update return null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
