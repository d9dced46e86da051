package com.gartatec.f1.f1plugintool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.obtero.chm.MainActivity;
import com.obtero.chm.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The Unity plug-in F1PluginTool, called as Unity calls it while MainActivity runs. */
@RunWith(RobolectricTestRunner.class)
public class F1PluginToolTest {

    @Test
    public void callUnitySendsToTheObjectAndMethodGivenBefore() throws Exception {
        UnityHost.launch();
        F1PluginTool tool = new F1PluginTool();
        assertTrue(tool.Init());
        tool.UnityFunc("Obj", "M");
        tool.CallUnity("x");
        assertEquals(1, UnityPlayer.messages.size());
        assertArrayEquals(new String[]{"Obj", "M", "x"}, UnityPlayer.messages.get(0));
    }

    @Test
    public void boardTextIsEmptyUntilSetThenHandedBack() throws Exception {
        UnityHost.launch();
        F1PluginTool tool = new F1PluginTool();
        tool.Init();
        assertEquals("", tool.GetBoardText());
        tool.SetBoardText("room 7");
        assertEquals("room 7", tool.GetBoardText());
    }

    @Test
    public void scanFileSavesJpegInCameraFolder() throws Exception {
        MainActivity activity = UnityHost.launch();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        F1PluginTool tool = new F1PluginTool();
        tool.Init();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.mkdirs());
        File shot = new File(activity.getCacheDir(), "screen.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", shot);

        assertTrue(tool.scanFile(shot.getPath(), "f1.jpg"));
        byte[] saved = Files.readAllBytes(new File(camera, "f1.jpg").toPath());
        assertEquals((byte) 0xFF, saved[0]); // JPEG start-of-image marker
        assertEquals((byte) 0xD8, saved[1]);
    }
}
