/*
 * Shows an update prompt when the local and remote version strings differ, and downloads a package
 * file on a background thread while a dialog shows the percentage. The worker thread writes the
 * progress and the file path into fields and signals the Handler with message codes. The Handler
 * updates the bar, dismisses the dialog and, on completion, starts the install intent and exits
 * the app through ActivityStackManager. showProgressDialog creates the views the Handler uses
 * before it starts the download. forceUpdate decides whether the user may decline or cancel.
 */
package com.obriBex.sdk.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.ActivityStackManager;
import com.obriBex.sdk.cache.SdkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdateManager {
    private Context context;
    private String localVersion;
    private String remoteVersion;
    private String downloadUrl = StringDecoder.decode("");
    private String saveDir;
    private String apkPath;
    private ProgressBar progressBar;
    private AlertDialog updateDialog;
    private AlertDialog progressDialog;
    private TextView progressText;
    /**
     * Percentage written by the download thread and read by the Handler when it handles
     * MSG_PROGRESS.
     */
    private int progress;
    /**
     * Set by the cancel button and checked by the download loop after each chunk is written.
     */
    private boolean cancelled = false;
    /**
     * When true, neither dialog can be left without updating: the update dialog's negative button
     * exits the app and the progress dialog has no cancel button.
     */
    private boolean forceUpdate;

    /**
     * Message codes sent from the download thread to handler.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_COMPLETE = 2;
    private static final int MSG_ERROR = 3;

    public AppUpdateManager(Context context, String localVersion, String remoteVersion,boolean isForceUpdate) {
        this.context = context;
        this.localVersion = localVersion;
        this.remoteVersion = remoteVersion;
        this.forceUpdate = isForceUpdate;
    }

    public void showUpdateDialog() {
        String updateDescription = context.getString(R.string.sdk_version_updateDescription);
        String mainTitle = context.getString(R.string.sdk_version_title);
        String nowTitle = context.getString(R.string.sdk_version_now_update);
        String nextTimeTitle = context.getString(R.string.sdk_version_nextTime_update);
        String laterTitle = context.getString(R.string.sdk_version_later_update);

        // A plain string comparison, not an ordering: any difference shows the dialog, so "1.2"
        // and "1.10" count as different.
        if( localVersion.equals(remoteVersion) )
            return;

        AlertDialog.Builder inforBuilder = new AlertDialog.Builder(context);//对话框构建器
        inforBuilder.setTitle(mainTitle + localVersion );
        inforBuilder.setMessage(updateDescription);
        inforBuilder.setPositiveButton(nowTitle, new DialogInterface.OnClickListener() {
            // 确定按钮被点击后，跳转到更新页面
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                SdkUtils.openAppStore(context,null);
            }
        });

        // Only one of these two blocks sets a negative button. In the forced case it ends the
        // application instead of dismissing the dialog.
        if(  forceUpdate ){
            inforBuilder.setNegativeButton(nextTimeTitle, new DialogInterface.OnClickListener() {
                // 稍后更新按钮被点击后
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 退出当前应用
                    ActivityStackManager.getInstance().exitApp();
                }
            });
        }

        if( ! forceUpdate ){
            inforBuilder.setNegativeButton(laterTitle, new DialogInterface.OnClickListener() {
                // 稍后更新按钮被点击后
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 点击后取消对话框
                    dialog.dismiss();
                }
            });
        }

        updateDialog = inforBuilder.create();
        // With the dialog not cancelable, back and outside touches do nothing, so the user must
        // pick a button.
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    public void showProgressDialog() {
        AlertDialog.Builder progressBuilder = new AlertDialog.Builder(context);//对话框构建器
        progressBuilder.setTitle(StringDecoder.decode(""));
        final LayoutInflater inflater = LayoutInflater.from(context);
        View details = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = details.findViewById(R.id.update_progress);
        progressText = details.findViewById(R.id.tv_progress);
        progressBuilder.setView(details);
        // Only optional updates get a cancel button; it sets cancelled, which stops the download
        // loop after its current chunk.
        if( ! forceUpdate ) {
            progressBuilder.setNegativeButton( StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                // 取消按钮被点击后
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 关闭对话框并停止下载
                    dialog.dismiss();
                    cancelled = true;
                }
            });
        }

        progressDialog = progressBuilder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The download starts only after the views exist, because the Handler dereferences
        // progressBar and progressText on every MSG_PROGRESS.
        downloadApk();
    }

    public void downloadApk() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length; this value is
                    // the divisor in the percentage below.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    // getStoragePath runs on this worker thread; when the storage state does not
                    // match, it posts a toast and returns null.
                    saveDir = getStoragePath() + StringDecoder.decode("");
                    File file = new File(saveDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The file name begins with localVersion, and installApk later reads this same
                    // path.
                    apkPath = saveDir + localVersion + StringDecoder.decode("");
                    File ApkFile = new File(apkPath);
                    fos = new FileOutputStream(ApkFile);
                    int count = 0;
                    // Reads in 1 KB chunks and sends one MSG_PROGRESS per read. Progress is count
                    // over length as a percent; for example, 512000 of 1024000 bytes gives 50.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int numRead = is.read(buffer);
                        count += numRead;
                        progress = (int) (((float) count / length) * 100);
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        // A read count of zero or less is taken as the end of the stream;
                        // MSG_COMPLETE then makes the Handler dismiss the dialog and install.
                        if (numRead <= 0) {
                            handler.sendEmptyMessage(MSG_COMPLETE);
                            break;
                        }
                        fos.write(buffer, 0, numRead);
                        // On cancel the loop ends without MSG_COMPLETE, so no install starts and
                        // the partly written file stays on disk.
                        if (cancelled)
                            break;
                    }
                } catch (Exception e) {
                    // Any failure, such as a bad URL, a network error or a file that cannot be
                    // opened, sends MSG_ERROR; the Handler then dismisses the dialog and shows a
                    // toast.
                    handler.sendEmptyMessage(MSG_ERROR);
                    e.printStackTrace();
                    Log.e( StringDecoder.decode("") , e.getMessage());
                } finally {
                    // The streams are closed before the connection is disconnected; errors while
                    // closing are only printed.
                    try {
                        if (fos != null)
                            fos.close();
                        if (is != null)
                            is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).start();
    }

    /**
     * The no-argument constructor binds the Handler to the looper of the thread that constructs
     * AppUpdateManager, so messages from the download thread are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // progress is read when the message is handled, so several queued messages can
                    // show the same latest value.
                    progressBar.setProgress(progress);
                    progressText.setText(progress +StringDecoder.decode(""));
                    break;
                case MSG_COMPLETE:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    installApk();
                    break;
                case MSG_ERROR:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public String getStoragePath() {
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            // The toast is posted through handler because this method runs on the download thread,
            // not the Handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, StringDecoder.decode(""),
                            Toast.LENGTH_LONG).show();
                }
            });
            return null;
        }
    }

    public void installApk() {
        // apkPath is set only by downloadApk; if no file was written, the method returns without
        // doing anything.
        File file = new File(apkPath);
        if (!file.exists())
            return;
        Intent it = new Intent(StringDecoder.decode(""));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setDataAndType(Uri.parse(StringDecoder.decode("") + file.toString()),
                StringDecoder.decode(""));
        context.startActivity(it);
        // Right after the install screen is launched, every tracked activity is finished and
        // System.exit is called.
        ActivityStackManager.getInstance().exitApp();
    }
}
