package com.obtero.chm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.obriBex.sdk.StringDecoder;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Plays Unity's part around MainActivity under Robolectric, as a device and the engine would. */
public final class UnityHost {
    private UnityHost() {}

    /** Starts MainActivity as Unity does, on a device whose app has a signing certificate. */
    public static MainActivity launch() throws PackageManager.NameNotFoundException {
        // The message list is static; clearing it lets received() see only messages from this
        // launch.
        UnityPlayer.messages.clear();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Set before the activity is built, so the certificate is in place once MainActivity is
        // created.
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Unity's initSDK call with sample ids. The SDK's crash handler ends the process on any uncaught
     * exception, so the test JVM's own handler is put back afterwards.
     */
    public static void initSDK(MainActivity activity, String gameId) {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // An empty gameId makes the other two ids empty as well. For example, initSDK(activity,
        // "1001") passes "1001", "s1", "a1".
        activity.initSDK(gameId, gameId.isEmpty() ? "" : "s1", gameId.isEmpty() ? "" : "a1");
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Runs what initSDK posted to the main thread, so its replies reach Unity before this
        // returns.
        idle();
    }

    /**
     * A device with the Facebook app: the link share looks the app up by its package name, which
     * the SDK keeps hidden, so the package is installed under whatever name the SDK asks for.
     */
    public static void installFacebookApp() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = StringDecoder.decode("");
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
    }

    /**
     * A device with storage granted and a DCIM/Camera folder; returns that folder and leaves a
     * picture to save at screen.png in the app's cache.
     */
    public static File cameraFolderAndScreenshot(Activity activity) throws IOException {
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The result is not checked: a folder that already exists is fine.
        camera.mkdirs();
        // An 8 by 8 all-black picture; the tests only need a readable PNG at this path.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(activity.getCacheDir(), "screen.png"));
        return camera;
    }

    /** Whether the file starts with JPEG's start-of-image marker. */
    public static boolean isJpeg(File file) throws IOException {
        byte[] saved = Files.readAllBytes(file.toPath());
        // The casts are needed because Java bytes are signed: 0xFF as an int is 255 and would
        // never equal a byte.
        return saved.length > 2 && saved[0] == (byte) 0xFF && saved[1] == (byte) 0xD8;
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        // Tasks posted with a delay that is not yet due stay queued, because the clock is not
        // moved forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payloads Unity received for one callback method, oldest first. */
    public static List<String> received(String method) {
        List<String> payloads = new ArrayList<>();
        for (String[] m : UnityPlayer.messages) {
            // Each message is read as {object, method, payload}; messages for other methods are
            // skipped.
            if (m[1].equals(method)) {
                payloads.add(m[2]);
            }
        }
        return payloads;
    }
}
