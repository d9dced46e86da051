/*
 * Exposes device, storage and clipboard helpers to Unity scripts through a Unity activity
 * subclass. Init must run first: it takes UnityPlayer.currentActivity and stores its base context
 * in con, which setVibrator, GetRomSpace, the clipboard methods, isExists and scanFileEx use.
 * UnityFunc records a game object and method name that CallUnity later uses as the
 * UnitySendMessage target. scanFile stores an image path and name in fields so that savePhoto and
 * the permission dialog can repeat the save through scanFileEx. scanFileEx re-encodes the image as
 * JPEG under DCIM/Camera and asks the media scanner to index it. GetCpuTemp walks the thermal
 * zones under /sys/class/thermal and returns the value derived from the last zone it read, or
 * "Unknow".
 */
package com.gartatec.f1.f1plugintool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Lint's NewApi check is silenced for the whole class; InstallApk and scanFile branch on
 * Build.VERSION.SDK_INT themselves.
 */
@SuppressLint("NewApi")
public class F1PluginTool extends UnityPlayerNativeActivity {

    /**
     * Base context of the Unity activity, set only by Init; it stays null until Init succeeds, so
     * the system-service methods below rely on Init having run.
     */
    private Context con = null;
    /**
     * Activity used for permission requests and startActivityForResult; Init and scanFileEx fill
     * it from UnityPlayer.currentActivity while it is still null.
     */
    private Activity mActivity;

    //unity 游戏类和方法名称
    String m_gameObjectName;
    /**
     * Both stay null until UnityFunc is called; CallUnity passes them unchanged as the message
     * target.
     */
    String m_funName;

    /**
     * Only defers to the Unity activity; the fields here are filled by Init rather than at
     * creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns false, leaving con unchanged, when no Unity activity exists yet; once mActivity is
     * set, later calls keep it and only refresh con.
     */
    public boolean Init() {
        if (mActivity == null) {
            mActivity = UnityPlayer.currentActivity;
        }

        if (mActivity == null)
        {
            Log.d("Unity", "mActivity == null");
            return false;
        }

        //获取上下文
        con = mActivity.getBaseContext();
        return true;
    }

    //获取 unity 类名和方法名
    public void UnityFunc(String gameObjectName, String funName)
    {
        m_gameObjectName = gameObjectName;
        m_funName = funName;
    }

    //call unity
    public void CallUnity(String message)
    {
        // Sends message to the method m_funName on the Unity object m_gameObjectName.
        UnityPlayer.UnitySendMessage(m_gameObjectName, m_funName, message);
    }

    // 升级app
    public void InstallApk(String strPath) {
        // A path that does not exist makes this return silently, so the caller gets no signal of
        // failure.
        File apkfile = new File(strPath);
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 参数1 上下文, 参数2 在AndroidManifest中的authorities, 参数3  共享的文件
            data = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".fileProvider",
                    apkfile);
        } else {
            // Below API 24 the raw file URI is used, and NEW_TASK is set only on this branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            data = Uri.fromFile(apkfile);
        }
        // The package-archive MIME type makes the system installer handle the VIEW intent.
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        UnityPlayer.currentActivity.startActivity(intent);
    }
    
    public void setVibrator(int ms)
    {
        // con is dereferenced directly, so Init must have succeeded; ms is widened to long for
        // vibrate.
        Vibrator vib = (Vibrator)con.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(ms);
    }
    
    // 获取手机型号
    public String GetMobilePhoneMode()
    {
        return Build.MODEL;
    }

    // 获取手机 cpu
    public String GetCpuInfo()
    {
        return Build.HARDWARE;
    }
    
    //获取手机所有内存
    public long GetRomSpace()
    {
        // Reports total RAM in bytes from ActivityManager.MemoryInfo.totalMem, not storage space.
        ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();  
        manager.getMemoryInfo(info);  
        return info.totalMem;
    }
    
    // 取得系统cpu 温度
    public String GetCpuTemp() {
        // Each zone's path is built from i, counting from 0 up to the number of matching entries,
        // rather than from the listed file names.
        int i = 0;
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;

        File thermalDir = new File("/sys/class/thermal/");      
        // Keeps only entries named thermal_zone followed by digits, such as thermal_zone3, so
        // other entries in the directory are not counted.
        FileFilter zoneFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (Pattern.matches("thermal_zone[0-9]+",
                        file.getName()))
                    return true;
                return false;
            }
        };
        String cputype = "";
        // Returned unchanged if no zone is read; each zone with a temp line overwrites it, so the
        // last such zone decides the result.
        String temperature = "Unknow";
        try {
            // listFiles returns null when the directory cannot be listed; files.length then throws
            // and the catch leaves temperature at "Unknow".
            File[] files = thermalDir.listFiles(zoneFilter);
            int zoneCount = files.length;
            while (true) {
                if (i >= zoneCount) {
                    if (fileReader != null)
                        fileReader.close();
                    if (bufferedReader != null)
                        bufferedReader.close();
                    break;
                }
                fileReader = new FileReader("/sys/class/thermal/thermal_zone" + i + "/type");
                bufferedReader = new BufferedReader(fileReader);
                // Only the first line of type is used; a missing line keeps the previous zone's
                // type.
                String typeLine = bufferedReader.readLine();
                bufferedReader.close();
                if (typeLine != null)
                    cputype = typeLine;
                
                fileReader = new FileReader("/sys/class/thermal/thermal_zone"
                        + i + "/temp");
                bufferedReader = new BufferedReader(fileReader);
                String tempLine = bufferedReader.readLine();
                bufferedReader.close();
                Log.d("Unity CPU", cputype);
                
                if (tempLine != null) {
                    // cpu type
                    if ( cputype.contains("cpu") ) {
                        // Zones whose type contains "cpu" are scaled as millidegrees: 45000
                        // becomes 45.0. A non-numeric line throws here and ends the whole scan.
                        long lng = Long.parseLong(tempLine);
                        if (lng >= 0) {
                            float val = (float) (lng / 1000.0);
                            StringBuilder builder = new StringBuilder(
                                    String.valueOf(val));
                            temperature = builder.toString();
                        } else {
                            // A negative reading marks this zone's result as "Unknow", replacing
                            // any earlier zone's value.
                            temperature = "Unknow";
                        }
                    } // cpu type
                    
                    // tsens_tz_sensor type
                    else if ( cputype.contains("tsens_tz_sensor") ) {
                        // Readings above 100 are taken as tenths of a degree, so 452 gives 45.2;
                        // readings of 100 or less are kept as whole degrees, so 45 stays 45.
                        long lng = Long.parseLong(tempLine);
                        if (lng >= 0) {
                            if ( lng > 100 ){
                                float val = (float) (lng / 10.0);
                                StringBuilder builder = new StringBuilder(
                                        String.valueOf(val));
                                temperature = builder.toString();
                            } else {
                                StringBuilder builder = new StringBuilder(
                                        String.valueOf(lng));
                                temperature = builder.toString();
                            }
                        } else {
                            temperature = "Unknow";
                        }
                    } // tsens_tz_sensor type
                    
                    // exynos type
                    else if ( cputype.contains("exynos") ) {
                        // Same scaling as the tsens_tz_sensor branch: 452 gives 45.2, 45 stays 45.
                        long lng = Long.parseLong(tempLine);
                        if (lng >= 0) {
                            if ( lng > 100 ){
                                float val = (float) (lng / 10.0);
                                StringBuilder builder = new StringBuilder(
                                        String.valueOf(val));
                                temperature = builder.toString();
                            } else {
                                StringBuilder builder = new StringBuilder(
                                        String.valueOf(lng));
                                temperature = builder.toString();
                            }
                        } else {
                            temperature = "Unknow";
                        }
                    }
                    
                    // other type
                    else {
                        // Any other type is scaled as millidegrees like the cpu branch, so 38500
                        // gives 38.5.
                        long lng = Long.parseLong(tempLine);
                        if (lng >= 0) {
                            float val = (float) (lng / 1000.0);
                            StringBuilder builder = new StringBuilder(
                                    String.valueOf(val));
                            temperature = builder.toString();
                        } else {
                            temperature = "Unknow";
                        }
                    } // other type
                }
                
                i += 1;
            }//while
            
        } catch (Exception e) {
            // Any failure stops the scan, and the method returns whatever temperature held before
            // it.
            Log.d(e.toString(), "first");
        } finally {
            // Closes whatever readers the last iteration left open, whether the loop ended
            // normally or by an exception.
            if (fileReader != null)
                try {
                    fileReader.close();
                } catch (Exception e) {
                    Log.d(e.toString(), "second");
                }
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.d(e.toString(), "second");
                }
        }
        return temperature;
    }

    /**
     * Last path and name given to scanFile; savePhoto and the dialog's confirm button reuse them.
     */
    private String img_filePath = "";
    private String img_fileName = "";

    //inputPath 文件路径
    @SuppressLint("NewApi")
    public boolean scanFile(String inputPath, String inputName) {

        // Both storage permissions are requested together under request code 101, though only
        // write access is checked below.
        String[] per = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        img_filePath = inputPath;
        img_fileName = inputName;

        Log.d("Unity", "Start P");
        // Below API 23 permissions are granted at install time, so the save runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("Unity", "Start P11");
            // When write access is already granted, the save runs at once and its result is
            // returned.
            if (ContextCompat.checkSelfPermission(con, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("Unity", "Start P22");
                // When the system advises explaining the request, a non-cancelable dialog is shown
                // and false is returned at once; the save then runs only if the user confirms, and
                // its result is not reported back.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Log.d("Unity", "Start P33");
                    new AlertDialog.Builder(con)
                            .setCancelable(false)
                            .setMessage("需要手机存储权限来保存游戏截图！")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d("Unity", "点击取消");
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ActivityCompat.requestPermissions(mActivity, per, 101);//101 【requestCode】 是监听权限的标识符，
                                    scanFileEx(img_filePath, img_fileName);
                                }
                            }).show();
                    return false;
                } else {
                    Log.d("Unity", "Start P44");
                    // The request is shown asynchronously; the save is attempted right away and
                    // its result is returned.
                    ActivityCompat.requestPermissions(mActivity, per, 101);
                    return scanFileEx(inputPath, inputName);
                }
            } else {
                Log.d("Unity", "Start P55");
                return scanFileEx(inputPath, inputName);
            }
        } else {
            Log.d("Unity", "Start P66");
            return scanFileEx(inputPath, inputName);
        }
    }

    // inputPath: source image path, inputName: file name saved under DCIM/Camera
    private boolean scanFileEx(String inputPath, String inputName) {
        // Falls back to the Unity activity when mActivity is unset, though con must still be set
        // for the final broadcast.
        if (mActivity == null) {
            mActivity = UnityPlayer.currentActivity;
        }
        // A null or empty path returns false before any decoding.
        if ( inputPath == null || inputPath.equals("") )
        {
            return false;
        }

        Bitmap bmp = BitmapFactory.decodeFile(inputPath);
        // A missing or undecodable source saves nothing.
        if (bmp == null)
        {
            return false;
        }

        // The name is used as given under DCIM/Camera on external storage; an existing file of
        // that name is overwritten.
        final File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", inputName);
        //插入文件
        FileOutputStream out;
        try {
            // Returns false when the file cannot be opened, for example if DCIM/Camera does not
            // exist, since FileOutputStream does not create directories.
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.w("Unity", e.toString());
            return false;
        }
        // Always written as JPEG at quality 100, whatever the source format or the extension in
        // inputName.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            Log.w("Unity", e.toString());
            try {
                out.close();
            } catch (IOException e2) {
                Log.w("Unity", e2.toString());
            }
            return false;
        }
        try {
            out.close();
        } catch (IOException e) {
            Log.w("Unity", e.toString());
            return false;
        }
        // Frees the decoded pixels once the file has been written and closed.
        bmp.recycle();
        // The scan-file broadcast asks the media scanner to add the new file so that galleries
        // list it; its URI is rebuilt from the same directory and name.
        con.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + inputName)));
        return true;
    }
    //保存图片
    public void savePhoto() {

        // Repeats the save with the path and name last given to scanFile; before any scanFile call
        // the empty path makes it return early, and the result is discarded.
        scanFileEx(img_filePath, img_fileName);
    }

    // 选择手机视频
    public void ChoiceVideo() {
        // Opens the system video picker; the choice returns to the activity's onActivityResult
        // under request code 66.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Nothing is started when no activity is known yet.
        if (mActivity != null)
        {
            mActivity.startActivityForResult(intent, 66);
        }
    }

    /**
     * Returns the full file path of the first external video whose display name equals filePath,
     * or "" when none matches or the query yields no cursor.
     */
    public String isExists(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;

        ContentResolver cr = con.getContentResolver();
        Cursor cursor = null;
        String path = "";

        if (con != null) {
            // Queries all columns of every external video and scans the rows in order.
            cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String disp_Name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                    String path_Name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));

                    // The comparison is exact and case-sensitive, so "clip.mp4" matches only
                    // "clip.mp4".
                    if (disp_Name.equals(filePath)) {
                        path = path_Name;
                        break;
                    }
                }
                // Reached after a match or after the last row, so the cursor is closed on both
                // paths.
                cursor.close();
            }
        }
        return path;
    }

    public void SetBoardText(String text) {
        // Replaces the primary clip with plain text that carries no label.
        ClipboardManager cb = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, text);
        cb.setPrimaryClip(clipData);
    }

    public String GetBoardText() {
        ClipboardManager cb = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns "" when the clipboard holds nothing or its first item has no text (a URI or an
        // intent). Otherwise only the first item's text is returned.
        if (!cb.hasPrimaryClip()) {
            return "";
        } else {
            ClipData cd = cb.getPrimaryClip();
            CharSequence text = cd.getItemAt(0).getText();
            return text == null ? "" : text.toString();
        }
    }
}
