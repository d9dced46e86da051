/*
 * Drives F1PluginTool from Robolectric with MainActivity launched through UnityHost, as Unity
 * would, calling Init before any other use. Sends to Unity are read back from the recorded
 * UnityPlayer.messages list. The clipboard and vibrator are checked through their system services,
 * and the saved picture through the camera folder that UnityHost returns.
 */
package com.gartatec.f1.f1plugintool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;

import com.obtero.chm.MainActivity;
import com.obtero.chm.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

/** The Unity plug-in F1PluginTool, called as Unity calls it while MainActivity runs. */
@RunWith(RobolectricTestRunner.class)
public class F1PluginToolTest {

    @Test
    public void callUnitySendsToTheObjectAndMethodGivenBefore() throws Exception {
        UnityHost.launch();
        F1PluginTool tool = new F1PluginTool();
        assertTrue(tool.Init());
        // UnityFunc stores the target object and method, and CallUnity then supplies only the
        // argument, which gives the triple Obj, M, x.
        tool.UnityFunc("Obj", "M");
        tool.CallUnity("x");
        // Exactly one recorded send shows that UnityFunc itself sent nothing.
        assertEquals(1, UnityPlayer.messages.size());
        assertArrayEquals(new String[]{"Obj", "M", "x"}, UnityPlayer.messages.get(0));
    }

    @Test
    public void initIsFalseWhileUnityHasNoActivity() throws Exception {
        // Cleared directly because the static field may still hold an activity from an earlier
        // test in the same JVM.
        UnityPlayer.currentActivity = null;
        assertFalse(new F1PluginTool().Init());
    }

    @Test
    public void boardTextIsEmptyUntilSetThenHandedBackAndEmptyForNonText() throws Exception {
        MainActivity activity = UnityHost.launch();
        F1PluginTool tool = new F1PluginTool();
        tool.Init();
        // With nothing copied yet, the answer is an empty string, not null.
        assertEquals("", tool.GetBoardText());
        tool.SetBoardText("room 7");
        assertEquals("room 7", tool.GetBoardText());

        ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A URI clip carries no text, and GetBoardText answers with an empty string rather than
        // the URI.
        cb.setPrimaryClip(ClipData.newRawUri(null, Uri.parse("content://media/external/images/media/7")));
        assertEquals("", tool.GetBoardText());
    }

    @Test
    public void scanFileSavesJpegInCameraFolderAndRefusesMissingPicture() throws Exception {
        MainActivity activity = UnityHost.launch();
        // The returned folder is where scanFile writes, and the source picture is read from the
        // cache dir below.
        File camera = UnityHost.cameraFolderAndScreenshot(activity);
        F1PluginTool tool = new F1PluginTool();
        tool.Init();

        // A PNG source is saved under the new name as a JPEG, and the call returns true on
        // success.
        assertTrue(tool.scanFile(new File(activity.getCacheDir(), "screen.png").getPath(), "f1.jpg"));
        assertTrue(UnityHost.isJpeg(new File(camera, "f1.jpg")));

        // As on a device, a missing file decodes to no picture (Robolectric makes one up otherwise).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertFalse(tool.scanFile(new File(activity.getCacheDir(), "missing.png").getPath(), "none.jpg"));
        // A failed decode leaves no file at all, not an empty one.
        assertFalse(new File(camera, "none.jpg").exists());
    }

    @Test
    public void setVibratorVibratesThroughTheContextThatInitKeeps() throws Exception {
        MainActivity activity = UnityHost.launch();
        F1PluginTool tool = new F1PluginTool();
        tool.Init();

        // 250 ms, through the vibrator service of the activity that Init kept.
        tool.setVibrator(250);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }
}
