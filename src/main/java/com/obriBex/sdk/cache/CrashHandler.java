package com.obriBex.sdk.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.payment.SdkInitializer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = Constants.keyQuaternary;
    StringBuffer report;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
    private String url=StringDecoder.decode("");
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private static CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    private CrashHandler() {
    }

    public void init(Context ctx) {
        this.context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        SdkUtils.logDebug(TAG, StringDecoder.decode(""));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        boolean handle = true;
        if (!handleException(exception) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, exception);
            handle = false;
        }
        if (handle) {
        	try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				SdkUtils.logDebug(StringDecoder.decode(""), e.toString());
				e.printStackTrace();
			}
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null)
            return false;
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ex.printStackTrace();
                Looper.loop();
            }

        }.start();
        collectDeviceInfo(context);
        saveCrashInfo(ex);
        return true;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? StringDecoder.decode("") : pi.versionName;
                String versionCode = pi.versionCode + "";
                String packageName = pi.packageName == null ? StringDecoder.decode("") : pi.packageName;
                deviceInfo.put(StringDecoder.decode(""), versionName);
                deviceInfo.put(StringDecoder.decode(""), versionCode);
                deviceInfo.put(StringDecoder.decode(""), packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SdkUtils.logDebug(StringDecoder.decode(""), e.toString());
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object obj = field.get(null);
                deviceInfo.put(field.getName(), obj.toString());
            } catch (Exception e) {
                SdkUtils.logDebug(StringDecoder.decode(""), e.toString());
            }
        }
    }

    private void saveCrashInfo(Throwable ex) {
        report = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            report.append(key + StringDecoder.decode("") + value + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        report.append(result);
        SdkUtils.logDebug(TAG, report.toString());
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            String fileName = StringDecoder.decode("") + time + StringDecoder.decode("") + timestamp + StringDecoder.decode("");
            uploadReport(report.toString());
            SdkUtils.logDebug(TAG, StringDecoder.decode("") + report.toString());
        } catch (Exception e) {
            SdkUtils.logDebug(TAG, StringDecoder.decode("") + e);
        }
    }

    private void uploadReport(String res) {
        String url = SdkInitializer.configUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String time = dateFormat.format(new Date());
        RequestParams params = new RequestParams(url);
        params.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        params.addBodyParameter(StringDecoder.decode(""), time);
        params.addBodyParameter(StringDecoder.decode(""), res);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    SdkUtils.logDebug(TAG, StringDecoder.decode(""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + cex.toString());
            }

            @Override
            public void onFinished() {
                SdkUtils.logDebug(TAG, StringDecoder.decode(""));
            }

        });
    }
}
