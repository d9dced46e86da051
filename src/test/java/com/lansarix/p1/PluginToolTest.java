/*
 * Checks PluginTool as Unity calls it, with MainActivity launched through UnityHost. It covers
 * battery figures from a sticky broadcast, asset copying, network state, the clipboard, and alert
 * dialogs whose buttons send to Unity. Dialog callbacks are colon-separated object, method and
 * optional argument, and every send is read back from UnityPlayer.messages. UnityHost.idle runs
 * queued main-thread work, so broadcasts and posted tasks have taken effect before the asserts.
 */
package com.lansarix.p1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtero.chm.MainActivity;
import com.obtero.chm.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The Unity plug-in PluginTool, called as Unity calls it while MainActivity runs. */
@RunWith(RobolectricTestRunner.class)
public class PluginToolTest {

    @Test
    public void batteryBroadcastGivesTemperatureAndLevel() throws Exception {
        MainActivity activity = UnityHost.launch();
        PluginTool tool = new PluginTool();
        assertTrue(tool.Init());
        // Temperature is in tenths of a degree and level is out of scale, so 315 gives 31.5 and 45
        // of 50 gives 45 * 100 / 50 = 90%.
        activity.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("temperature", 315).putExtra("level", 45).putExtra("scale", 50));
        UnityHost.idle();
        // Only the prefix is checked, so the tool may add digits or a unit; on failure the message
        // shows the actual text.
        assertTrue(tool.GetBatTemperature(), tool.GetBatTemperature().startsWith("31.5"));
        assertEquals("90%", tool.GetBatLevel());
    }

    @Test
    public void copyAllFilesWritesEveryAssetOfTheFolderOnce() throws Exception {
        MainActivity activity = UnityHost.launch();
        File dst = new File(activity.getFilesDir(), "unpacked");
        // With the trailing slash, the asset path is appended as is, so pack/levels/one.txt lands
        // under unpacked/pack/levels.
        new PluginTool().CopyAllFiles("pack", dst.getPath() + "/");
        File levels = new File(dst, "pack/levels");
        assertEquals("first level", Files.readString(new File(levels, "one.txt").toPath()));
        assertEquals("second level", Files.readString(new File(levels, "two.txt").toPath()));
        // Listing the folder catches extra or duplicate files, and sorting makes the check
        // independent of File.list order.
        String[] written = levels.list();
        Arrays.sort(written);
        assertArrayEquals(new String[]{"one.txt", "two.txt"}, written);
    }

    @Test
    public void netStateIsNoneWithoutMobileRadioAndWifiOff() throws Exception {
        MainActivity activity = UnityHost.launch();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // No mobile network info at all, plus Wi-Fi present but disconnected, is the case the test
        // name calls none, and the tool answers 3.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(3, new PluginTool().GetNetState());
    }

    @Test
    public void clipboardHandsTextBack() throws Exception {
        UnityHost.launch();
        PluginTool tool = new PluginTool();
        tool.CopyTextToClipboard("invite-42");
        // Idling lets any copy posted to the main thread finish before the text is read back.
        UnityHost.idle();
        assertEquals("invite-42", tool.GetTextFromClipboard());
    }

    @Test
    public void dialogButtonsSendTheirCallbacksToUnity() throws Exception {
        UnityHost.launch();
        PluginTool tool = new PluginTool();
        // Three dialogs in turn; each click goes to the newest dialog shown, so the order of calls
        // matters.
        tool.Mess("Title", "Message", "OK", "Obj:Method:arg");
        click(DialogInterface.BUTTON_POSITIVE);
        tool.MessDoubleButton("Title", "Message", "Yes", "No", "Shop:Buy:gold", "Shop:Close");
        click(DialogInterface.BUTTON_POSITIVE);
        tool.MessDoubleButton("Title", "Message", "Yes", "No", "Shop:Buy:gold", "Shop:Close");
        click(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(3, UnityPlayer.messages.size());
        assertArrayEquals(new String[]{"Obj", "Method", "arg"}, UnityPlayer.messages.get(0));
        assertArrayEquals(new String[]{"Shop", "Buy", "gold"}, UnityPlayer.messages.get(1));
        // A callback with no argument, Shop:Close, is sent with an empty third part.
        assertArrayEquals(new String[]{"Shop", "Close", ""}, UnityPlayer.messages.get(2));
    }

    /**
     * Clicks the given button on the newest alert dialog, then runs the looper so the resulting
     * Unity send is recorded.
     */
    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        UnityHost.idle();
    }
}
