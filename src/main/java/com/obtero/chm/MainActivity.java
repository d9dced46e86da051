/*
 * Connects a Unity game to a native account, payment and share SDK, and to Android's camera,
 * gallery, media store and permission services. Unity calls the public methods by name. Each
 * method turns any JSON string argument into an SDK info object and calls the SDKExternalInterface
 * singleton, and results return through sendCallback or UnitySendMessage to the game object named
 * by CALLBACK_GAMEOBJECT_NAME. onActivityResult passes every result to the SDK first, then handles
 * request codes 101 to 103 for the MyHeadImage avatar flow and 66 for a picture picker. Storage
 * access is requested in onCreate, and a picture save asked for before the grant waits in scanPath
 * and scanName until onPermissionsGranted.
 */
package com.obtero.chm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obriBex.sdk.Interfaces.SDKExternalInterface;
import com.obriBex.sdk.Javabean.SdkLogincallBack;
import com.obriBex.sdk.Javabean.SdkPayInfo;
import com.obriBex.sdk.Javabean.ShareInfo;
import com.obriBex.sdk.Javabean.UpdateInfo;
import com.obriBex.sdk.listener.BaseListener;
import com.obriBex.sdk.listener.SDKInterfaceInitListener;
import com.obriBex.sdk.listener.SDKInterfaceShareListener;
import com.obriBex.sdk.listener.SDKLoginListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks, so onPermissionsGranted and onPermissionsDenied
 * receive the outcome that onRequestPermissionsResult forwards to the library.
 */
public class MainActivity extends UnityPlayerActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks{
    /**
     * Unity game object that receives the callbacks. Many calls below write the same literal
     * inline instead of using this constant, so a rename must change those too.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "(sdk_callback)";
    /**
     * Created in onCreate. TakePhoto, PickFromAlbum and SetHeadImageParam recreate it if it is
     * null.
     */
    private MyHeadImage headImage = null;

    /**
     * Shared by GetPermissions, onPermissionsDenied and scanFile. EasyPermissions receives it
     * through onRequestPermissionsResult, whatever code the request used.
     */
    final int REQUEST_CODE_STORAGE = 101;
    /**
     * Both storage permissions are checked together, so GetPermissions asks again while either one
     * is missing.
     */
    final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every create, so on API 23 and up without storage access the explanation dialog
        // appears at each launch.
        GetPermissions();
        headImage = new MyHeadImage();
    }

    /**
     * Null becomes "" so Unity always receives a string. initFail and the successful crop save
     * pass null and therefore send an empty message.
     */
    public void sendCallback(String methodName, String responseData) {

        if (responseData == null) {

            responseData = "";
        }

        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, methodName,
                responseData);

    }

    //初始化
    public void initSDK(String GameId, String ServerId, String ActivateId) {
        // initSuccess forwards the SDK's string to OnInitSuc before reading it. "true" means the
        // agreement is already accepted. Any other value opens the agreement dialog, whose answer
        // is only logged and never sent to Unity. GetSha runs after either branch. initFail sends
        // OnInitFai with "".
        SDKExternalInterface.getInstance().SDKInit(this, GameId, ServerId, ActivateId,
                new SDKInterfaceInitListener() {
                    @Override
                    public void initSuccess(String s) {
                        Log.d(CALLBACK_GAMEOBJECT_NAME, "SDKInitsuccese-result===="+s);
                        sendCallback("OnInitSuc", s);
                        // Only the exact string "true" skips the agreement dialog. "TRUE" or "1"
                        // would open it.
                        if (s.equals("true")) {
                            Log.d(CALLBACK_GAMEOBJECT_NAME, "同意协议");
                        } else {
                            SDKExternalInterface.getInstance().SDKProtocol(MainActivity.this, new BaseListener() {
                                @Override
                                public void onSuccess(int i, String s) {
                                    Log.d(CALLBACK_GAMEOBJECT_NAME, "同意协议 code="+i);
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    Log.d(CALLBACK_GAMEOBJECT_NAME, "不同意协议 code="+i);
                                }
                            });
                        }
                        GetSha();

                    }

                    @Override
                    public void initFail(String s) {
                        Log.d(CALLBACK_GAMEOBJECT_NAME, "SDKInitfail-result===="+s);
                        sendCallback("OnInitFai",null);
                    }
                });
    }
    /**
     * Opens the same agreement dialog as the non-"true" branch of initSDK. The answer is only
     * logged.
     */
    public  void OpenSDKProtocol(){
        SDKExternalInterface.getInstance().SDKProtocol(this, new BaseListener() {
            @Override
            public void onSuccess(int i, String s) {
                Log.d(CALLBACK_GAMEOBJECT_NAME, "同意协议 code="+i);
            }

            @Override
            public void onFail(int i, String s) {
                Log.d(CALLBACK_GAMEOBJECT_NAME, "不同意协议 code="+i);
            }
        });
    }
    //登录
    public void SDKLogin() {
        Log.d(CALLBACK_GAMEOBJECT_NAME, "gameSign==");
        // Both branches send a JSON object with the same seven keys, so Unity can parse success
        // and failure the same way. Failure fills gameSign, loginTime, uid and username with the
        // text "empty".
        SDKExternalInterface.getInstance().SDKLogin(MainActivity.this, new SDKLoginListener() {
            @Override
            public void onSuccess(int i, SdkLogincallBack data) {
                JSONObject json = new JSONObject();
                try {
                    Log.d(CALLBACK_GAMEOBJECT_NAME, "gameSign==11");
                    // If a put throws, the keys added before it are still sent, because the JSON
                    // is sent after the catch.
                    json.put("isSuc", true);
                    json.put("returnCode", i);
                    json.put("failStr", "Suc");
                    json.put("gameSign", data.gameSign);
                    json.put("loginTime", data.loginTime);
                    json.put("uid", data.uid);
                    json.put("username", data.username);
                } catch (Exception e) {
                    Log.d(CALLBACK_GAMEOBJECT_NAME, "gameSign==22");
                    e.printStackTrace();
                }
                Log.d(CALLBACK_GAMEOBJECT_NAME, "loginTime=="+data.loginTime+"\nuid=="+data.uid+"\nusername=="+
                        data.username);
                sendCallback("OnLoginSuc", json.toString());
            }

            @Override
            public void onFail(int i, String s) {
                // Example of a failure: code 3 with message "cancel" gives
                // {"isSuc":false,"returnCode":3,"failStr":"cancel","gameSign":"empty",...}, sent
                // as OnLoginFai.
                JSONObject json = new JSONObject();
                try {
                    Log.d(CALLBACK_GAMEOBJECT_NAME, "gameSign==333");
                    json.put("isSuc", false);
                    json.put("returnCode", i);
                    json.put("failStr", s);
                    json.put("gameSign", "empty");
                    json.put("loginTime", "empty");
                    json.put("uid", "empty");
                    json.put("username", "empty");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(CALLBACK_GAMEOBJECT_NAME, "code=="+i+"\nmsg=="+s);
                sendCallback("OnLoginFai", json.toString());
            }
        });

    }

    //显示账号管理面板
    public void accountManger() {
        // Opens the SDK's account panel. Nothing is sent to Unity from here.
        SDKExternalInterface.getInstance().SDKAccountManage(MainActivity.this);
    }

    //支付
    public void SDKPay(String payParams, String extra) {
        // parsePayParams never returns null. Malformed JSON gives an info object with its fields
        // still at their defaults, and the pay call still goes ahead. The outcome reaches Unity
        // through the listener in onActivityResult.
        SdkPayInfo info = parsePayParams(payParams);
        SDKExternalInterface.getInstance().SDKPay(MainActivity.this, info, extra);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both onSuccess and onFail go to PayCallBack, so Unity's OnPaySuc handler also receives
        // failures and must check "code". The SDK sees every result, including the avatar and
        // picker codes handled below.
        SDKExternalInterface.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data, new BaseListener() {
            @Override
            public void onSuccess(int i, String s) {
                if (i == 0) {
                    Log.d(CALLBACK_GAMEOBJECT_NAME, "msg=="+s);
                }
                PayCallBack(i, s);
            }

            @Override
            public void onFail(int i, String s) {
                Log.d(CALLBACK_GAMEOBJECT_NAME, "code="+i+"msg="+s);
                PayCallBack(i, s);
            }
        });
        // Declared before the switch and reused by the cases. Each case sets only the values it
        // needs.
        String authority = null;
        File file = null;
        Uri imageUri = null;
        Bitmap bitmap = null;
        switch (requestCode) {
            // When the photo was taken, case 101 rebuilds the URI of temp.jpg in the external
            // cache directory and starts the crop. A cancelled camera starts nothing.
            case 101:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // 生成uri
                authority = this.getPackageName() + ".fileProvider";
                file = new File(UnityPlayer.currentActivity.getExternalCacheDir(), "temp.jpg");
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(UnityPlayer.currentActivity, authority, file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                headImage.startPhotoZoom(imageUri);
                break;
            // The picked image's URI goes straight to the crop step. A cancelled pick does nothing
            // and sends nothing to Unity.
            case 102:
                if (resultCode == RESULT_OK && data != null) {// 选择完成
                    headImage.startPhotoZoom(data.getData());
                }
                break;
            // The cropped bitmap comes from the "data" extra and is saved through headImage.
            // HeadImageCallBack receives "" on success, "1" when saving throws IOException, and
            // "2" on cancel or missing data. A result without extras sends no callback at all.
            case 103:
                if (resultCode == RESULT_OK && data != null) {// 选择完成
                    Bundle bundle = null;
                    if (((bundle = data.getExtras()) != null)) {
                        bitmap = bundle.getParcelable("data");
                        try {
                            headImage.SaveBitmap(bitmap);
                            sendCallback("HeadImageCallBack", null);
                        } catch (IOException e) {
                            sendCallback("HeadImageCallBack", "1");
                            e.printStackTrace();
                        }
                    }
                } else {
                    sendCallback("HeadImageCallBack", "2");
                }
                break;
            case 66:
                // Unity receives the file path on success and "" on
                // cancel or when the picker gives no path.
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectImg = data.getData();
                    // The path is read from the MediaStore DATA column of the returned URI. A null
                    // cursor or an empty result leaves picturePath null, which is sent as "".
                    String[] filePathComlumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = this.getContentResolver().query(selectImg, filePathComlumn, null, null, null);
                    String picturePath = null;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathComlumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                    UnityPlayer.UnitySendMessage("(sdk_callback)", "PicCallFunc", picturePath == null ? "" : picturePath);
                    break;
                } else {
                    UnityPlayer.UnitySendMessage("(sdk_callback)", "PicCallFunc", "");
                }
                break;
        }


    }

    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("ssl證書驗證失敗");
        builder.setPositiveButton("繼續", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    handler.cancel();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    //facebook分享设备链接
    public void startFacebookShare(String shareParams) {
        try {
            // Malformed JSON gives a ShareInfo with no fields set, and the share request is still
            // made.
            ShareInfo info = parseShareParams(shareParams);
            SDKExternalInterface.getInstance().SDKFacebookShare(MainActivity.this, info,
                    new SDKInterfaceShareListener() {

                        @Override
                        public void shareSuccess(String s) {
                            Log.d("(sdk_callback)", "s== share suc" + s);
                            // Every share method reports to FBShareCallFunc. Success is shown as
                            // "link_suc", "video_suc" or "pic_suc", and any failure as "". Parse
                            // errors thrown before the SDK call only print a stack trace, and
                            // Unity receives nothing, except in shareFBPicture, which reports
                            // any error there (such as a picture it cannot load) as "".
                            UnityPlayer.UnitySendMessage("(sdk_callback)", "FBShareCallFunc", "link_suc");
                        }

                        @Override
                        public void shareFail(String s) {
                            Log.d("(sdk_callback)", "s== share fai" + s);
                            UnityPlayer.UnitySendMessage("(sdk_callback)", "FBShareCallFunc", "");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享FB视频
    public void shareFBVideo(String shareParams, String filename) {
        try {

            ShareInfo info = parseShareParams(shareParams);
            // Only the last "/" segment of filename is kept and resolved under the app's external
            // files directory "DataAndroid/dongbu". Example: "res/video/clip.mp4" becomes
            // <external files>/DataAndroid/dongbu/clip.mp4. A name without "/" is used whole.
            File file = getExternalFilesDir("DataAndroid/dongbu");
            String[] fileitem = filename.split("/");
            filename = fileitem[fileitem.length - 1];
            file = new File(file, filename);
            SDKExternalInterface.getInstance().SDKFacebookShareVideo(MainActivity.this, info, file,
                    new SDKInterfaceShareListener() {

                        @Override
                        public void shareSuccess(String s) {
                            Log.d("(sdk_callback)", "s== share video suc" + s);
                            UnityPlayer.UnitySendMessage("(sdk_callback)", "FBShareCallFunc", "video_suc");
                        }

                        @Override
                        public void shareFail(String s) {
                            Log.d("(sdk_callback)", "s== share video fai" + s);
                            UnityPlayer.UnitySendMessage("(sdk_callback)", "FBShareCallFunc", "");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享FB图片
    public void shareFBPicture(String shareParams, String picture) {
        try {
            ShareInfo info = parseShareParams(shareParams);
            Log.d("(sdk_callback)", "filename picture " + picture);
            // The picture argument must be an absolute file path. It is decoded through the
            // content resolver, and a path that cannot be read throws into the catch below, which
            // reports "" to Unity.
            Uri uri = Uri.fromFile(new File(picture));
            Bitmap selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            SDKExternalInterface.getInstance().SDKFacebookSharePicture(MainActivity.this, info, selectedImage,
                    new SDKInterfaceShareListener() {

                        @Override
                        public void shareSuccess(String s) {
                            Log.d("(sdk_callback)", "s== share picture suc" + s);
                            UnityPlayer.UnitySendMessage("(sdk_callback)", "FBShareCallFunc", "pic_suc");
                        }

                        @Override
                        public void shareFail(String s) {
                            Log.d("(sdk_callback)", "s== share picture fai" + s);
                            UnityPlayer.UnitySendMessage("(sdk_callback)", "FBShareCallFunc", "");

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("(sdk_callback)", "FBShareCallFunc", "");
        }
    }


    //进入游戏角色信息
    public void enterGame(String updateParams) {
        // Role events such as this one, register, roleLevelup, assetChange and the achieve methods
        // all parse the same six-field UpdateInfo and pass it with the application context.
        // Nothing comes back to Unity.
        UpdateInfo updateInfo = parseUpdateParams(updateParams);
        SDKExternalInterface.getInstance().SDKEnterGame(getApplicationContext(), updateInfo);
    }

    //职业选择   角色创建
    public void register(String updateParams) {
        UpdateInfo updateInfo = parseUpdateParams(updateParams);
        SDKExternalInterface.getInstance().SDKRegister(getApplicationContext(), updateInfo);
    }

    //升级
    public void roleLevelup(String updateParams) {
        UpdateInfo updateInfo = parseUpdateParams(updateParams);
        SDKExternalInterface.getInstance().SDKRoleLevelUp(getApplicationContext(), updateInfo);

    }


    //资产
    public void assetChange(String updateParams) {
        UpdateInfo updateInfo = parseUpdateParams(updateParams);
        SDKExternalInterface.getInstance().SDKAssetChange(getApplicationContext(), updateInfo);
    }


    /**
     * The SDK is torn down before super.onDestroy. Any exception is swallowed so the activity
     * still completes its destroy.
     */
    @Override
    protected void onDestroy() {
        try {
            SDKExternalInterface.getInstance().onDestroy(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //支付
    private SdkPayInfo parsePayParams(String str) {
        // optString returns "" for absent keys. Example: {"productId":"p1","amount":"6"} gives
        // productId "p1", amount "6", and "" for the other six fields. Invalid JSON throws in the
        // constructor, so every field keeps the SdkPayInfo default. The raw string is logged first
        // for tracing.
        SdkPayInfo info = new SdkPayInfo();
        try {
            Log.d("(sdk_callback)", "str==" + str);
            JSONObject json = new JSONObject(str);
            info.productId = json.optString("productId");
            info.serverId = json.optString("serverId");
            info.uid = json.optString("uid");
            info.shopId = json.optString("shopId");
            info.roleId = json.optString("roleId");
            info.level = json.optString("level");
            info.amount = json.optString("amount");
            info.extra = json.optString("extra");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    //分享
    private ShareInfo parseShareParams(String str) {
        // Same pattern as parsePayParams: missing keys become "", and invalid JSON leaves the
        // defaults. The error is only printed.
        ShareInfo info = new ShareInfo();
        try {
            JSONObject json = new JSONObject(str);
            info.andLink = json.optString("andLink");
            info.dsp = json.optString("dsp");
            info.uid = json.optString("uid");
            info.serverId = json.optString("serverId");
            info.roleId = json.optString("roleId");
            info.shareId = json.optString("shareId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    //资産   升级  角色信息
    private UpdateInfo parseUpdateParams(String str) {
        // Fields read: uid, serverId, roleId, level, changeNum and actionType. Each one becomes ""
        // when its key is absent.
        UpdateInfo info = new UpdateInfo();
        try {
            JSONObject json = new JSONObject(str);
            info.uid = json.optString("uid");
            info.serverId = json.optString("serverId");
            info.roleId = json.optString("roleId");
            info.level = json.optString("level");
            info.changeNum = json.optString("changeNum");
            info.actionType = json.optString("actionType");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    //支付回调
    private void PayCallBack(int code, String msg) {
        // Sent as OnPaySuc whatever the outcome. Example: code 0 and message "ok" give
        // {"code":0,"msg":"ok"}. A null msg removes the key in org.json, so Unity then receives
        // {"code":0} with no "msg".
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCallback("OnPaySuc", json.toString());
    }


    /**
     * Logs each signing certificate's SHA-1 digest in Base64, once per signature. Lookup or digest
     * errors are ignored, so nothing is logged in those cases.
     */
    public void GetSha() {
        try {
            // print out the key hash
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the Java alias for SHA-1. A new digest is made for each signature so
                // results do not mix.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                Log.d("(sdk_callback)", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
                Log.d("(sdk_callback)", "SHA:" + md.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {

        }
    }

    public void startLoading() {
        Log.d("(sdk_callback)", "startLoading");
        // Both loading calls pass the fixed value 1 to the SDK.
        SDKExternalInterface.getInstance().SDKstartLoading(MainActivity.this, 1);
    }

    public void endLoading() {
        Log.d("(sdk_callback)", "endLoading");
        SDKExternalInterface.getInstance().SDKendLoading(MainActivity.this, 1);
    }

    public void OnLoginEvent(String event, String pramter) {
        // Passes the event name and its parameter string to the SDK unchanged.
        SDKExternalInterface.getInstance().SDKOnLoginEvent(this, event, pramter);
    }

    /**
     * The three achieve methods differ only in the SDK call they make.
     */
    public void achieveSR(String updateParams) {
        UpdateInfo updateInfo = parseUpdateParams(updateParams);
        SDKExternalInterface.getInstance().SDKAchieveSR(getApplicationContext(), updateInfo);
    }

    public void achieveMR(String updateParams) {
        UpdateInfo updateInfo = parseUpdateParams(updateParams);
        SDKExternalInterface.getInstance().SDKAchieveMR(getApplicationContext(), updateInfo);
    }

    public void achieveLR(String updateParams) {
        UpdateInfo updateInfo = parseUpdateParams(updateParams);
        SDKExternalInterface.getInstance().SDKAchieveLR(getApplicationContext(), updateInfo);
    }

    /**
     * Returns the fixed "USD" until SDKisGooglePayInit reports true. After that it returns the
     * SDK's value for the given gamesign.
     */
    public String GetCpuntryCode(String gamesign){
        boolean isinit =  SDKExternalInterface.getInstance().SDKisGooglePayInit();
        String cpuntryCode = "USD";
        if (isinit) {
            cpuntryCode = SDKExternalInterface.getInstance().SDKgetCountryCode(gamesign);
            Log.d("(sdk_callback)", "login=cpuntryCode====" + cpuntryCode);
        }
        return cpuntryCode;
    }

    //权限管理
    public void GetPermissions(){
        Log.d("UnityPlayer","GetPermissions");
        if ( android.os.Build.VERSION.SDK_INT >= 23 ){//6.0才用动态权限
            if( !EasyPermissions.hasPermissions(this,permissions)) {
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("權限說明").setMessage("下載遊戲更新需要存儲裝置的權限\n 需要同意此權限才能保證遊戲可以正常更新到最新內容保證遊戲完整性")
                        //点击按钮后调用的方法，弹出选择界面
                        .setPositiveButton("確認", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                EasyPermissions.requestPermissions(MainActivity.this,"下載遊戲更新需要存儲裝置的權限",REQUEST_CODE_STORAGE,permissions);
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Log.d("(sdk_callback)","Cancle");

                            }
                        }).show();
            }
            else
            {
                Log.d("(sdk_callback)","GetPermissions");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode , String[] permissions , int[] grantResults){

        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Toast.makeText(getApplicationContext(),"用戶授權成功",Toast.LENGTH_SHORT).show();
        if (scanPath != null && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            scanFileEx(scanPath, scanName);
            scanPath = null;
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(getApplicationContext(),"用戶授權失敗",Toast.LENGTH_SHORT).show();

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            new AppSettingsDialog.Builder(this)
                    .setTitle("提醒")
                    .setRationale("這些權限都是遊戲中用到的必要權限，拒絕可能無法正常使用，是否打開設置")
                    .setPositiveButton("是")
                    .setNegativeButton("否")
                    .build()
                    .show();
        }else {
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                new AlertDialog.Builder(this).setTitle("提醒").setMessage("這些權限都是遊戲中用到的必要權限，拒絕可能無法正常使用，是否重新申請權限")
                        //点击按钮后调用的方法，弹出选择界面
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(MainActivity.this,"下載遊戲更新需要存儲裝置的權限",REQUEST_CODE_STORAGE,permissions);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        }

    }

    // The picture that scanFile saves once storage is granted.
    private String scanPath;
    /**
     * File name under DCIM/Camera for the held save. Set together with scanPath.
     */
    private String scanName;

    /**
     * Without a runtime check (below API 23), or with write access already granted, the save runs
     * at once and its result is returned. The local permissions array asks for READ before WRITE,
     * under the same request code as GetPermissions.
     */
    public boolean scanFile(String path, String name) {
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Without storage the save waits for the user to grant it (onPermissionsGranted),
                // after a rationale dialog when one is due, and this call returns false at once.
                // Unity must not treat false here as a final failure.
                if (ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage("需要手机存储权限来保存游戏截图")
                            .setNegativeButton("取消", new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            Log.d("Unity", "点击取消");
                                        }
                                    }).setPositiveButton("确定", new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // requestPermissions does not wait for the answer, so
                                            // the picture is kept for onPermissionsGranted. It uses
                                            // request code 101, the same code
                                            // onRequestPermissionsResult passes to EasyPermissions.
                                            scanPath = path;
                                            scanName = name;
                                            ActivityCompat.requestPermissions(UnityPlayer.currentActivity, permissions, REQUEST_CODE_STORAGE);
                                        }
                                    }).show();
                    return false;
                } else {
                    // With no rationale due, the request goes out at once, and the picture is held
                    // for onPermissionsGranted just as in the dialog branch.
                    scanPath = path;
                    scanName = name;
                    ActivityCompat.requestPermissions(UnityPlayer.currentActivity, permissions, REQUEST_CODE_STORAGE);
                    return false;
                }
            } else {
                return scanFileEx(path, name);
            }
        } else {
            return scanFileEx(path, name);
        }
    }

    /**
     * Decodes the picture at path and writes it again as JPEG at quality 100 to DCIM/Camera/name
     * on the primary external storage, then asks the media scanner to index it. Example:
     * "/x/shot.png" with name "shot.jpg" gives DCIM/Camera/shot.jpg in JPEG form, even though the
     * source was PNG. Returns false for a null or empty path.
     */
    private boolean scanFileEx(String path, String name) {

        if (path == null || path.equals("")) {
            return false;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A missing or undecodable picture returns false as well.
        if (bitmap == null) {
            return false;
        }

        // FileOutputStream replaces any existing file of that name. It throws
        // FileNotFoundException when DCIM/Camera does not exist or cannot be written, which
        // returns false.
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.w("Unity", e.toString());
            return false;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e1) {
            Log.w("Unity", e1.toString());
            try {
                fos.close();
            } catch (IOException e) {
                Log.w("Unity", e.toString());
            }
            return false;
        }
        try {
            fos.close();
        } catch (IOException e) {
            Log.w("Unity", e.toString());
            return false;
        }

        bitmap.recycle();

        // 图片创建成功就更新媒体库
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + name)));

        return true;

    }

    /**
     * Only the last "/" segment of filePath is used, and the fileName parameter is overwritten
     * with it. Example: "out/rec.mp4" resolves to <external files>/DataAndroid/dongbu/rec.mp4.
     * That file is inserted as a video row and the returned URI is broadcast for scanning. Returns
     * true whenever filePath is non-empty.
     */
    public boolean refreshAlbum(String filePath,String fileName) {

        if (filePath == null || filePath.equals("")) {
            return false;
        }
        File file = getExternalFilesDir("DataAndroid/dongbu");
        String[] fileitem = filePath.split("/");
        fileName = fileitem[fileitem.length - 1];
        file = new File(file, fileName);
        ContentResolver resolver = getContentResolver();
        ContentValues values = getVideoContentValues(this, file, System.currentTimeMillis());
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        return true;
    }

    /**
     * Builds the media row for the video. The MIME type is fixed at "video/mp4" whatever the file
     * holds. The taken, modified and added dates all get the same millisecond time. The size comes
     * from File.length(), which is 0 for a missing file.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, file.getName());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Audio.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Audio.Media.DATE_TAKEN, time);
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, time);
        values.put(MediaStore.Audio.Media.DATE_ADDED, time);
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        return values;
    }

    /**
     * TakePhoto and PickFromAlbum ensure headImage exists before starting, so they work even if
     * called before onCreate has created it.
     */
    public void TakePhoto() {
        if (headImage == null)
            headImage = new MyHeadImage();
        headImage.takePhoto();
    }

    public void PickFromAlbum() {
        if (headImage == null)
            headImage = new MyHeadImage();
        headImage.pickFromAlbum();
    }

    /**
     * Passes width, height, the crop flag and avatar size to the same headImage instance that
     * TakePhoto and PickFromAlbum use.
     */
    public void SetHeadImageParam(int width,int height,boolean iscrop,int avatarSize){
        if(headImage == null)
            headImage = new MyHeadImage();
        headImage.SetHeadImageParam(width,height,iscrop,avatarSize);
    }

}
