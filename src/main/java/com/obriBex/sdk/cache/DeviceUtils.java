/*
 * Collects static Android helpers: resource lookups by name, a pattern-based whitespace strip, a
 * hex digest of a string, and the first non-loopback IPv4 address. It also keeps a per-install
 * random id in a file under the app's files directory, which getDeviceId creates on first use and
 * reads on every call. The orientation of an activity is reported as one of three strings. None of
 * the methods keep state between calls except that id file.
 */
package com.obriBex.sdk.cache;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.obriBex.sdk.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DeviceUtils {
    /**
     * This is the file name, relative to context.getFilesDir(), that holds the generated device
     * id.
     */
    private static final String deviceIdFileName = StringDecoder.b("");

    /**
     * Resolves a resource name to an id in the app's own package. The resource type is the value
     * of StringDecoder.b. getIdentifier returns 0 when nothing matches.
     */
    public static int getLayoutId(Context context, String resName) {
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        return res.getIdentifier(resName, StringDecoder.b(""), packageName);
    }

    public static int getDrawableId(Context context, String resName) {
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        return res.getIdentifier(resName, StringDecoder.b(""), packageName);
    }

    public static int getStyleId(Context context, String resName) {
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        return res.getIdentifier(resName, StringDecoder.b(""), packageName);
    }

    /**
     * With an unknown name the identifier is 0, and getString then throws
     * Resources.NotFoundException, which is not caught here.
     */
    public static String getStringResource(Context context, String resName) {
        Resources res = context.getResources();
        String packageId = context.getPackageName();
        return res.getString(res.getIdentifier(resName, StringDecoder.b(""), packageId));
    }

    /**
     * Deletes every match of the compiled pattern and then trims the ends. A pattern that fails to
     * compile throws PatternSyntaxException to the caller.
     */
    public static String removeWhitespace(String src) throws PatternSyntaxException {
        Pattern p = Pattern.compile(StringDecoder.b(""));
        Matcher m = p.matcher(src);
        return m.replaceAll("").trim();
    }

    /**
     * Returns 0 when the dimension cannot be found, because NotFoundException is caught and only
     * printed.
     */
    public static int getDimenPixelSize(Context context, String resName) {
        int v = 0;
        try {
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            v = res.getDimensionPixelSize(res.getIdentifier(resName, StringDecoder.b(""), packageName));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * The activity is not read. The result is exactly that of getIpAddress.
     */
    public static String getActivityIpAddress(Activity activity) {
        return getIpAddress();
    }

    /**
     * A null or empty input returns "" without hashing. So does a missing digest algorithm.
     */
    public static String md5Hex(String password) {
        if (TextUtils.isEmpty(password))
            return "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.b(""));
            // getBytes uses the platform default charset. The same text can therefore hash
            // differently where that charset differs.
            byte[] digest = messageDigest.digest(password.getBytes());
            String hex = "";
            for (int i = 0; i < digest.length; i++) {
                String byteHex =
                        Integer.toHexString(digest[i] & 0xFF);
                // Values below 16 give a single hex digit, such as 0x0a giving "a". That digit
                // gets a prefix from StringDecoder.b so that every byte adds the same kind of
                // piece.
                if (byteHex.length() == 1)
                    byteHex = StringDecoder.b("") + byteHex;
                hex = hex + byteHex;
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Emits the lowest byte first. For example, 0x0100A8C0 yields 192, 168, 0, 1 in that order,
     * with separators from StringDecoder.b between them.
     */
    private static String intToIpString(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(StringDecoder.b(""));
        sb.append((ipInt >> 8) & 0xFF).append(StringDecoder.b(""));
        sb.append((ipInt >> 16) & 0xFF).append(StringDecoder.b(""));
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * 获取IP地址
     */
    public static String getIpAddress() {
        // Returns the first address, in interface and then address enumeration order, that is IPv4
        // and not loopback. It returns "" when there is none or when a SocketException is raised.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    if (!mInetAddress.isLoopbackAddress() && mInetAddress instanceof Inet4Address) {
                        return mInetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(StringDecoder.b(""), ex.toString());
        }
        return "";
    }

    public static void logDebug(String message) {
        Log.d(StringDecoder.b(""), message);
    }

    /**
     * 获取设备Id
     */
    public static synchronized String getDeviceId(Context context) {
        // The method is synchronized so that two threads cannot both see the file missing and
        // write different ids. The id persists until the app's files are removed. Any I/O failure
        // is rethrown as a RuntimeException.
        File deviceIdFile = new File(context.getFilesDir(), deviceIdFileName);
        try {
            if (!deviceIdFile.exists())
                writeDeviceIdFile(context, deviceIdFile);
            return readFileContent(deviceIdFile);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void writeDeviceIdFile(Context context, File deviceIdFile) throws IOException {
        FileOutputStream out = new FileOutputStream(deviceIdFile);
        String deviceId = UUID.randomUUID().toString();
        // The new id is written to the debug log before it is stored.
        DeviceUtils.logDebug(StringDecoder.b("") + deviceId);
        // Process for null
        if (deviceId == null)
            deviceId = UUID.randomUUID().toString();
        else if (StringDecoder.b("").equals(deviceId))
            deviceId = UUID.randomUUID().toString();
        out.write(deviceId.getBytes());
        out.close();
    }

    private static String readFileContent(File deviceIdFile) throws IOException {
        RandomAccessFile deviceIdInput = new RandomAccessFile(deviceIdFile, StringDecoder.b(""));
        // Reads the whole file into one buffer. The file length is cast to int.
        byte[] bytes = new byte[(int) deviceIdInput.length()];
        deviceIdInput.readFully(bytes);
        deviceIdInput.close();
        return new String(bytes);
    }

    /**
     * Landscape, portrait and every other orientation value each map to a separate string from
     * StringDecoder.b.
     */
    public static String getOrientationName(Activity activity) {
        int ori = activity.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return StringDecoder.b("");
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return StringDecoder.b("");
        } else {
            return StringDecoder.b("");
        }
    }
}
