/*
 * Checks MainActivity's Facebook shares. startFacebookShare builds link content from PARAMS,
 * shareFBVideo a video from the game's data folder, and shareFBPicture a photo decoded from a
 * file. Each outcome reaches Unity through FBShareCallFunc. Each test inits the SDK and calls
 * UnityHost.installFacebookApp first. ShareDialog.lastSharedContent and cancelNextShow are used to
 * read and steer what the dialog receives.
 */
package com.obtero.chm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * andLink becomes the content Url and dsp the quote; the ids are sent along but not asserted.
     */
    private static final String PARAMS = "{\"andLink\":\"https://example.com/a\",\"dsp\":\"come play\",\"uid\":\"u1\","
            + "\"serverId\":\"s1\",\"roleId\":\"r1\",\"shareId\":\"c1\"}";

    /** A link, a video and a picture are each shared, and Unity hears of each success. */
    @Test
    public void linkVideoAndPictureShares() throws Exception {
        MainActivity activity = UnityHost.launch();
        UnityHost.initSDK(activity, "1001");
        UnityHost.installFacebookApp();

        activity.startFacebookShare(PARAMS);
        ShareLinkContent link = (ShareLinkContent) ShareDialog.lastSharedContent;
        assertEquals(Uri.parse("https://example.com/a"), link.getContentUrl());
        assertEquals("come play", link.getQuote());

        // Only clip.mp4 from the path is kept, resolved under the DataAndroid/dongbu external
        // files folder.
        activity.shareFBVideo(PARAMS, "a/b/clip.mp4");
        File video = new File(activity.getExternalFilesDir("DataAndroid/dongbu"), "clip.mp4");
        assertEquals(Uri.fromFile(video), ((ShareVideoContent) ShareDialog.lastSharedContent).getVideo().getLocalUrl());

        File picture = new File(activity.getCacheDir(), "pic.png");
        // A real 4 by 4 PNG is written so that the share can decode it into a bitmap.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.shareFBPicture(PARAMS, picture.getPath());
        assertTrue(((SharePhotoContent) ShareDialog.lastSharedContent).getPhotos().get(0).getBitmap() != null);

        // The messages follow the call order: link, video, picture.
        assertEquals(Arrays.asList("link_suc", "video_suc", "pic_suc"), UnityHost.received("FBShareCallFunc"));
    }

    /** A cancelled share reaches Unity as an empty result. */
    @Test
    public void cancelledShareSendsEmpty() throws Exception {
        MainActivity activity = UnityHost.launch();
        UnityHost.initSDK(activity, "1001");
        UnityHost.installFacebookApp();
        // Set before sharing so that the next dialog show reports a cancel, which reaches Unity as
        // "".
        ShareDialog.cancelNextShow = true;

        activity.startFacebookShare(PARAMS);
        assertEquals(Collections.singletonList(""), UnityHost.received("FBShareCallFunc"));
    }
}
