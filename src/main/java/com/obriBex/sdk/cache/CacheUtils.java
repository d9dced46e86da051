package com.obriBex.sdk.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import com.obriBex.sdk.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CacheUtils {
    private final static String TAG = Constants.keyQuaternary;
    public final static int UNIT_B = 0x01;
    public final static int UNIT_KB = 0x02;
    public final static int UNIT_MB = 0x03;
    public final static int UNIT_GB = 0x04;
    private static long cacheSize;
    private static int fileCount;
    private static String cacheDir = "";
    private static int successCount = 0;

    public static void checkCache(final Context context) {
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (sdStatus.equals(StringDecoder.decode(""))) {
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        cacheDir = SdkUtils.getStorageDir(context, StringDecoder.decode(""));
                        cacheSize = CacheUtils.getSizeBytes(cacheDir);
                        fileCount = CacheUtils.countFiles(cacheDir);
                        trimCache();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按参数设定缓存清理
     *
     * @param limitMBSize   设定的缓存大小（MB）
     * @param limitFileNum  设定的缓存文件个数
     * @param limitFileAge  设定的保留文件小时数
     */
    public static void checkCacheByLimit(final Context ctx, final long limitMBSize, final int limitFileNum, final long limitFileAge) {
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (sdStatus.equals(StringDecoder.decode(""))) {
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        cacheDir = SdkUtils.getStorageDir(ctx, StringDecoder.decode(""));
                        cacheSize = CacheUtils.getSizeBytes(cacheDir);
                        fileCount = CacheUtils.countFiles(cacheDir);
                        trimCacheByLimit(limitMBSize, limitFileNum, limitFileAge);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static String[] KEYWORDS = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    public static boolean containsKeyword(String str) {
        for (String keyword : KEYWORDS) {
            if (str.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static double getSize(String path, int unit) {
        File f = new File(path);
        long size = 0;
        try {
            if (f.isDirectory()) {
                size = getDirLength(f);
            } else {
                size = getFileLength(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toUnit(size, unit);

    }

    public static long getSizeBytes(String path) {
        File f = new File(path);
        long size = 0;
        try {
            if (f.isDirectory()) {
                size = getDirLength(f);
            } else {
                size = getFileLength(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }

    private static long getFileLength(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            f.createNewFile();
        }
        return size;
    }

    private static long getDirLength(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirLength(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;

    }

    public static int countFiles(String path) {
        int count = 0;
        try {
            File f = new File(path);
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                count++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    public static boolean assetExists(Context ctx, String fileName) {
        AssetManager assetManager = ctx.getAssets();
        try {
            String assets[] = assetManager.list("");
            for (int i = 0; i < assets.length; i++) {
                if (assets[i].equals(fileName.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 打开缓存的文件
     *
     * @param fileName 下载到本地的名称
     */
    public static FileInputStream openCacheFile(Context context, String fileName) {
        FileInputStream fis = null;

        String sdstatus = Environment.getExternalStorageState();
        if (sdstatus.equals(StringDecoder.decode(""))) {
            try {
                File cacheFile = new File(SdkUtils.getStorageDir(context, StringDecoder.decode("")) + StringDecoder.decode("") + fileName);
                fis = new FileInputStream(cacheFile);
            } catch (Exception e) {
                return null;
            }
        }
        return fis;
    }

    /**
     * 打开APK内的资源
     *
     * @param res       Android 资源
     * @param assetName Asset 文件夹内文件名
     */
    public static InputStream openAsset(Resources res, String assetName) {
        InputStream is = null;
        try {
            AssetManager assetManager = res.getAssets();
            is = assetManager.open(assetName);
        } catch (Exception e) {
            return null;
        }
        return is;
    }

    public static boolean cacheFileExists(Context context, String fileName) {
        try {
            File cacheFile = new File(SdkUtils.getStorageDir(context, StringDecoder.decode("")) + StringDecoder.decode("") + fileName);
            if (cacheFile.exists()) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long getFileAgeHours(File file) {
        try {
            Date date = new Date();
            long fDate = file.lastModified();
            Long minSec = Long.valueOf(date.getTime() - fDate);
            Long age = minSec / 1000 / 60 / 60;
            return age;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    static void deleteRecursively(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                    try {
                        child.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (child.exists()) {
                        deleteRecursively(child);
                        try {
                            child.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * 缓存清理（固定参数）
     */
    private static void trimCache() {
        File fcache = new File(cacheDir);
        File[] ff = fcache.listFiles();
        if (null != ff) {
            for (File f : ff) {
                if (f.exists()) {
                    long age = getFileAgeHours(f);
                    if ((cacheSize > 200 * 1024 * 1024 || fileCount > 4000) && age > 48) {
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 缓存清理（非固定参数）
     */
    private static void trimCacheByLimit(long limitMBSize, int limitFileNum, long limitFileAge) {
        File fcache = new File(cacheDir);
        File[] ff = fcache.listFiles();
        if (null != ff) {
            for (File f : ff) {
                if (f.exists()) {
                    long age = getFileAgeHours(f);
                    // a limit of 0 is not set
                    if ((limitMBSize > 0 && cacheSize >= limitMBSize * 1024 * 1024 || limitFileNum > 0 && fileCount >= limitFileNum) && age >= limitFileAge) {
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        String fileSizeString = "";
        if (size == 0) {
            fileSizeString = StringDecoder.decode("");
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + StringDecoder.decode("");
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + StringDecoder.decode("");
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + StringDecoder.decode("");
        } else {
            fileSizeString = df.format((double) size / 1073741824) + StringDecoder.decode("");
        }
        return fileSizeString;
    }

    private static double toUnit(long size, int unit) {
        // formatted for Double.valueOf: a dot for the decimals and no grouping, whatever the locale
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""), DecimalFormatSymbols.getInstance(Locale.US));
        df.setGroupingUsed(false);
        double s = 0;
        switch (unit) {
            case UNIT_B:
                s = Double.valueOf(df.format((double) size));
                break;
            case UNIT_KB:
                s = Double.valueOf(df.format((double) size / 1024));
                break;
            case UNIT_MB:
                s = Double.valueOf(df.format((double) size / 1048576));
                break;
            case UNIT_GB:
                s = Double.valueOf(df.format((double) size / 1073741824));
                break;
        }
        return s;
    }

    public static void downloadToCache(Context ctx, String httpUrl, String fileName, final long limitMBSize, final int limitFileNum, final long limitFileAge) {
        RequestParams params;
        params = new RequestParams(httpUrl);

        try {
            String filePath = SdkUtils.getStorageDir(ctx, StringDecoder.decode("")) + StringDecoder.decode("") + fileName;
            File dir=new File(SdkUtils.getStorageDir(ctx, StringDecoder.decode("")));
            if(!dir.exists()){
                dir.mkdirs();
            }
            params.setSaveFilePath(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        x.http().get(params, new Callback.CommonCallback<File>() {

            @Override
            public void onSuccess(File result) {
                try {
                    successCount = countFiles(SdkUtils.getStorageDir(ctx, StringDecoder.decode("")));
                    if (successCount%200==0) {
                        if (limitMBSize == 0 && limitFileNum == 0 && limitFileAge == 0) {
                            checkCache(ctx.getApplicationContext());
                        } else {
                            checkCacheByLimit(ctx.getApplicationContext(), limitMBSize, limitFileNum, limitFileAge);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });

    }

    public static String getCacheTypeName(String type) {
        String typeString = "";
        if (type.equals(StringDecoder.decode(""))) {
            typeString = StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            typeString = StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            typeString = StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            typeString = StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            typeString = StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            typeString = StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            typeString = StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            typeString = StringDecoder.decode("");
        } else if (type.equals(StringDecoder.decode(""))) {
            typeString = StringDecoder.decode("");
        }
        return typeString;
    }
}
