package com.obriBex.sdk.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SdkUtils {
    private static final String LOG_TAG = Constants.keyQuaternary;
    private static boolean debugEnabled;


    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo info = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object object = info.metaData.get(key);
                if (object != null) {
                    value = object.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static boolean setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        return debugEnabled;
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, "" + msg);
        }

    }

    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取设备ID
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        try {
            PrefsUtils.getInstance(context);
            String fakeDeviceId = (String) PrefsUtils.getValue(context, StringDecoder.decode(""), "");

            if (TextUtils.isEmpty(fakeDeviceId)) {
                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        StringDecoder.decode(""));
                String serialId = null;
                boolean permissionMissing = lacksPermission(context, StringDecoder.decode(""));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (permissionMissing) {
                        serialId = Adjust.getAdid();
                    } else {
                        serialId = androidId + Build.getSerial();
                    }
                } else {
                    serialId = androidId + Build.SERIAL;
                }
                String serialStr = TextUtils.isEmpty(serialId) ? UUID.randomUUID().toString() : serialId;
                fakeDeviceId = md5(serialStr);
                PrefsUtils.getInstance(context);
                PrefsUtils.putValue(context, StringDecoder.decode(""), fakeDeviceId);
            }
            return fakeDeviceId;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return md5(Adjust.getAdid());
    }

    public static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
            byte[] digest = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                int v = digest[i] & 0xFF;
                String s = Integer.toHexString(v);
                if (s.length() < 2) {
                    sb.append(0);
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return input;
    }


    public static String hmacHex(String content, String key) {
        String hex = "";
        try {
            byte[] keyBytes = key.getBytes(StringDecoder.decode(""));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(""));
            Mac mac = Mac.getInstance(StringDecoder.decode(""));
            mac.init(keySpec);
            byte[] contentBytes = content.getBytes(StringDecoder.decode(""));
            byte[] hashBytes = mac.doFinal(contentBytes);
            hex = toHexString(hashBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hex;
    }

    /**
     * 字节转16进制字符串
     *
     * @param bts
     * @return
     */
    public static String toHexString(byte[] bts) {
        StringBuilder sb = new StringBuilder();
        if (bts == null || bts.length <= 0) {
            return null;
        }
        for (int i = 0; i < bts.length; i++) {
            int v = bts[i] & 0xFF;
            String s = Integer.toHexString(v);
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static String getVersionName(Activity context) {
        String ver = "";
        try {
            String pn = context.getPackageName();
            ver = context.getPackageManager().getPackageInfo(pn, 0).versionName;
        } catch (Exception e) {
            ver = null;
        }
        return ver;
    }

    public static int getVersionCode(Context context) {
        int code = 0;
        try {
            String pn = context.getPackageName();
            code = context.getPackageManager().getPackageInfo(pn, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String readAssetProperty(Context context, String key) {
        String value = null;
        try (InputStream is = context.getAssets().open(
                StringDecoder.decode(""))) {
            Properties properties = new Properties();
            properties.load(is);
            value = properties.getProperty(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static void showMessageDialog(Context context, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.sdk_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!((Activity) context).isFinishing()) {
            builder.show();
        }
    }

    /**
     * Open app store
     *
     * @param context
     * @param appStorePkg
     */
    public static void openAppStore(Context context, String appStorePkg) {
        try {
            String pkgName = context.getPackageName();
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }
            String uriStr = StringDecoder.decode("");
            Uri uri = Uri.parse(StringDecoder.decode("") + pkgName);
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            if (!TextUtils.isEmpty(uriStr)) {
                intent.setPackage(uriStr);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getStorageDir(Context context, String suffixName) {
        String filesdir = StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("");
        try {
            String state = Environment.getExternalStorageState();
            if (StringDecoder.decode("").equals(state)) {
                File external = context.getExternalFilesDir(suffixName);
                File cache = context.getExternalCacheDir();
                if (external != null) {
                    filesdir = external.getAbsolutePath();
                } else if (cache != null) {
                    filesdir = cache.getAbsolutePath() + File.separator + suffixName;
                }
            } else {
                File files = context.getFilesDir();
                File cache = context.getCacheDir();
                if (files != null) {
                    filesdir = files + File.separator + suffixName;
                } else if (cache != null) {
                    filesdir = cache + File.separator + suffixName;
                }
            }
            File file = new File(filesdir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回存储目录
        return filesdir;
    }
}
