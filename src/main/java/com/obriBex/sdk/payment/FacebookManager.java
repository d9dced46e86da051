package com.obriBex.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.cache.ToastUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Facebook接入封装。
 */
public class FacebookManager {
    static final String TAG = Constants.keyQuaternary;
    private static FacebookManager instance;

    public static FacebookManager getInstance() {
        if (instance == null)
            instance = new FacebookManager();
        return instance;
    }

    private Activity activity;
    public CallbackManager callbackManager;
    private ArrayList<String> permissions = new ArrayList<String>();

    /**
     * 初始化Facebook SDK。
     */
    public void init(final Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        AppEventsLogger.activateApp(activity.getApplication());
    }

    public void login(Button btnLogin, final Activity activity, FacebookCallback<LoginResult> listener) {
        if (permissions.size() == 0) {
            permissions.add(StringDecoder.decode(""));
            permissions.add(StringDecoder.decode(""));
        }
        this.activity = activity;
        LoginManager.getInstance().registerCallback(callbackManager, listener);

        if (btnLogin != null) {
            logout();
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        }
    }

    public void requestProfile(final ProfileListener listener) {
        SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        if (listener == null)
            return;
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                if (graphResponse == null) {
                    listener.onError(StringDecoder.decode(""));
                    return;
                }
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + jsonObject);

                JSONObject object = graphResponse.getJSONObject();
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + object);

                if (object == null) {
                    listener.onError(StringDecoder.decode("") + graphResponse.getError().getErrorType() + "   " + graphResponse.getError().getErrorMessage());
                    return;
                }

                UserInfo userInfo = new UserInfo();
                userInfo.id = getJsonString(object, StringDecoder.decode(""));
                userInfo.name = getJsonString(object, StringDecoder.decode(""));
                userInfo.email = getJsonString(object, StringDecoder.decode(""));
                userInfo.gender = getJsonString(object, StringDecoder.decode(""));
                userInfo.locale = getJsonString(object, StringDecoder.decode(""));
                listener.onProfile(userInfo);
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString(StringDecoder.decode(""),
                StringDecoder.decode(""));
        request.setParameters(parameters);
        request.executeAsync();
    }

    private String getJsonString(JSONObject jsonObject, String key) {
        String result = "";
        try {
            result = jsonObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkUtils.logDebug(TAG, StringDecoder.decode("") + key + StringDecoder.decode("") + result);
        return result;
    }

    public interface ProfileListener {
        void onProfile(UserInfo userInfo);

        void onError(String errorDescription);
    }

    public class UserInfo {
        public String id;
        public String name;
        public String email;
        public String gender;
        public String locale;

        public String extraText;
        public String extraValue;
        public String extraData;
        public String extraDetail;
        public String extraNote;

        public UserInfo() {
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer(StringDecoder.decode(""));
            sb.append(StringDecoder.decode("")).append(id).append('\'');
            sb.append(StringDecoder.decode("")).append(name).append('\'');
            sb.append(StringDecoder.decode("")).append(email).append('\'');
            sb.append(StringDecoder.decode("")).append(gender).append('\'');
            sb.append(StringDecoder.decode("")).append(extraText).append('\'');
            sb.append(StringDecoder.decode("")).append(extraValue).append('\'');
            sb.append(StringDecoder.decode("")).append(extraData).append('\'');
            sb.append(StringDecoder.decode("")).append(locale).append('\'');
            sb.append(StringDecoder.decode("")).append(extraDetail).append('\'');
            sb.append(StringDecoder.decode("")).append(extraNote).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    public interface ResultListener {
        void onSuccess(String encodedField);

        void onError(String errorDescription);
    }

    public void fetchEncodedField(String userId, final ResultListener listener) {
        SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        if (listener == null || userId == null || userId.length() == 0)
            return;
        Bundle parameters = new Bundle();
        parameters.putBoolean(StringDecoder.decode(""), false);
        parameters.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        parameters.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        parameters.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                StringDecoder.decode("") + userId + StringDecoder.decode(""),
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        if (graphResponse == null) {
                            listener.onError(StringDecoder.decode(""));
                            return;
                        }
                        if (graphResponse.getError() != null) {
                            FacebookRequestError error = graphResponse.getError();
                            listener.onError(StringDecoder.decode("") + error.getErrorMessage());
                            return;
                        }
                        JSONObject object = graphResponse.getJSONObject();
                        if (object == null) {
                            listener.onError(StringDecoder.decode(""));
                            return;
                        }
                        SdkUtils.logDebug(TAG, StringDecoder.decode("") + object.toString());
                        String encodedField = "";
                        try {
                            encodedField = object.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
                            encodedField = URLEncoder.encode(encodedField, StringDecoder.decode(""));
                            SdkUtils.logDebug(TAG, StringDecoder.decode("") + encodedField);
                        } catch (Exception e) {
                            listener.onError(StringDecoder.decode("") + stackTraceToString(e));
                            return;
                        }
                        listener.onSuccess(encodedField);
                    }
                });

        SdkUtils.logDebug(TAG, StringDecoder.decode("") + request.getVersion());
        request.executeAsync();
    }

    public void logout() {
        SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
        }
    }

    public interface ShareCallback {
        void onShareCancel();

        void onShareSuccess(String msg);

        void onShareError(String msg);
    }

    public void shareLink(final Activity context, String url, String content, final ShareCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onShareError(StringDecoder.decode(""));
            }
            return;
        }
        boolean canShow = ShareDialog.canShow(ShareLinkContent.class);
        if (!canShow) {
            if (callback != null) {
                callback.onShareError(StringDecoder.decode(""));
            }
            return;
        }

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(StringDecoder.decode(""), 0);
            SdkUtils.logDebug(TAG, StringDecoder.decode("") + info.toString());

            final ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.registerCallback(callbackManager, new FacebookCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleResult((Sharer.Result) o);
                }

                @Override
                public void onCancel() {
                    SdkUtils.logDebug(TAG, StringDecoder.decode(""));
                    if (callback != null)
                        callback.onShareCancel();
                }

                @Override
                public void onError(FacebookException e) {
                    SdkUtils.logDebug(TAG, StringDecoder.decode("") + e);
                    if (callback != null)
                        callback.onShareError(StringDecoder.decode(""));
                }

                public void handleResult(Sharer.Result results) {
                    SdkUtils.logDebug(TAG, StringDecoder.decode("") + results.toString());
                    if (callback != null)
                        callback.onShareSuccess(StringDecoder.decode(""));
                }
            }, 997);

            SdkUtils.logDebug(TAG, StringDecoder.decode("") + url);
            SdkUtils.logDebug(TAG, StringDecoder.decode("") + content);

            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            if (!TextUtils.isEmpty(url)) {
                builder.setContentUrl(Uri.parse(url));
            }
            if (!TextUtils.isEmpty(content)) {
                builder.setQuote(content);
            }
            ShareLinkContent shareLinkContent = builder.build();
            shareDialog.show(shareLinkContent);
        } catch (Exception e) {
            SdkUtils.logDebug(TAG, StringDecoder.decode(""));
            if (callback != null) {
                callback.onShareError(stackTraceToString(e));
            }

            e.printStackTrace();
            ToastUtils.showToastResId(context, R.string.sdk_facebook_not_installed);
        }
    }

    public void sharePhoto(final Activity context, Bitmap bitmap, final ShareCallback callback) {
        final ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Sharer.Result) o);
            }

            @Override
            public void onCancel() {
                SdkUtils.logDebug(TAG, StringDecoder.decode(""));
                if (callback != null)
                    callback.onShareCancel();
            }

            @Override
            public void onError(FacebookException e) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + e);
                if (callback != null)
                    callback.onShareError(StringDecoder.decode("") + e);
            }

            public void handleResult(Sharer.Result results) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + results.toString());
                if (callback != null)
                    callback.onShareSuccess(StringDecoder.decode("") + results.toString());
            }
        }, 997);

        try {
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            shareDialog.show(content);
        } catch (Exception e) {
            if (callback != null) {
                callback.onShareError(stackTraceToString(e));
            }
        }
    }

    public void shareVideo(final Activity context, Uri uri, final ShareCallback callback) {
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Sharer.Result) o);
            }

            @Override
            public void onCancel() {
                SdkUtils.logDebug(TAG, StringDecoder.decode(""));
                if (callback != null)
                    callback.onShareCancel();
            }

            @Override
            public void onError(FacebookException e) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + e.getMessage());
                if (callback != null)
                    callback.onShareError(StringDecoder.decode("") + e.getMessage());
            }

            public void handleResult(Sharer.Result results) {
                SdkUtils.logDebug(TAG, StringDecoder.decode("") + results.toString());
                if (callback != null)
                    callback.onShareSuccess(StringDecoder.decode("") + results.toString());
            }
        }, 997);

        try {
            ShareVideo video = new ShareVideo.Builder()
                    .setLocalUrl(uri)
                    .build();
            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .build();
            shareDialog.show(content);
        } catch (Exception e) {
            if (callback != null) {
                callback.onShareError(stackTraceToString(e));
            }
        }
    }

    private static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        e.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    private Bitmap loadAsset(Context context, String name) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap image = null;
        try {
            InputStream is = assetManager.open(name);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private Bitmap loadBitmap(String path) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + path);
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        Bitmap bm = null;
        try {
            fis = new FileInputStream(path);
            bis = new BufferedInputStream(fis);
            bm = BitmapFactory.decodeStream(bis);
        } catch (IOException e) {
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }

                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {

            }
        }
        return bm;
    }

    private class LoginClickListener implements View.OnClickListener {
        public void onClick(View view) {
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        }
    }
}
