package com.obtero.chm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Plays Unity's part around MainActivity under Robolectric, as a device and the engine would. */
public final class UnityHost {
    private UnityHost() {}

    /** Starts MainActivity as Unity does, on a device whose app has a signing certificate. */
    public static MainActivity launch() throws PackageManager.NameNotFoundException {
        UnityPlayer.messages.clear();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payloads Unity received for one callback method, oldest first. */
    public static List<String> received(String method) {
        List<String> payloads = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            if (m[1].equals(method)) {
                payloads.add(m[2]);
            }
        }
        return payloads;
    }
}
