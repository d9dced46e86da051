package com.obtero.chm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The head image: takes a photo (request 101) or picks one from the album (102), crops it (103)
 * and saves it as headImage.png in the app's external files folder, where Unity reads it after
 * HeadImageCallBack.
 */
public class MyHeadImage {
    /**
     * The defaults give a square 1:1 crop 128 pixels wide.
     */
    private int width = 1;
    private int height = 1;
    private boolean isCrop = true;
    private int avatarSize = 128;

    public void SetHeadImageParam(int width, int height, boolean iscrop, int avatarSize) {
        this.width = width;
        this.height = height;
        this.isCrop = iscrop;
        this.avatarSize = avatarSize;
    }

    /** The camera writes temp.jpg in the external cache folder, which MainActivity reads back for 101. */
    public void takePhoto() {
        Activity activity = UnityPlayer.currentActivity;
        File file = new File(activity.getExternalCacheDir(), "temp.jpg");
        // The authority is the package name plus ".fileProvider"; it must match the declared
        // provider, whose paths must cover the external cache folder, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 101);
    }

    public void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        UnityPlayer.currentActivity.startActivityForResult(intent, 102);
    }

    /** The crop is returned as a bitmap in the "data" extra, avatarSize wide. */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // This is sent as the string "true" or "false", not as a boolean.
        intent.putExtra("crop", String.valueOf(isCrop));
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", avatarSize);
        // Multiplying first keeps the ratio: 128 * 3 / 4 gives 96, whereas 3 / 4 first would give
        // 0. A width of 0 throws ArithmeticException.
        intent.putExtra("outputY", avatarSize * height / width);
        intent.putExtra("return-data", true);
        UnityPlayer.currentActivity.startActivityForResult(intent, 103);
    }

    /**
     * This overwrites any earlier headImage.png, and the stream is closed even when compress
     * throws.
     */
    public void SaveBitmap(Bitmap bitmap) throws IOException {
        File file = new File(UnityPlayer.currentActivity.getExternalFilesDir(null), "headImage.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
