package com.obriBex.sdk.cache;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {

    public static final int SETTINGS_REQUEST_CODE = 99;
    private static final int PERMISSION_RESULT_WHAT = 100;

    private static final String TAG = StringDecoder.b("");


    private static final String PERMISSIONS_KEY = StringDecoder.b("");
    private static final String REQUEST_CODE_KEY = StringDecoder.b("");

    private static boolean DEBUG = true;

    private String[] permissions;

    private int requestCode;

    private String confirmText = StringDecoder.b("");
    private String rationaleText = StringDecoder.b("");
    private String title;

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == PERMISSION_RESULT_WHAT){
                Bundle data = msg.getData();
                int requestCode = data.getInt(REQUEST_CODE_KEY);
                String[] permissions = data.getStringArray(PERMISSIONS_KEY);
                Object host = msg.obj;
                showRationaleDialog(host, requestCode, permissions);
            }
        }
    };

    private Object host;

    private PermissionRequest() {

    }

    private PermissionRequest(@NonNull Object host) {
        if (isNotCallback(host)) {
            throw new IllegalArgumentException(
                    StringDecoder.b(""));
        }
        this.host = host;
    }

    public static PermissionRequest with(@NonNull Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest with(@NonNull Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public static PermissionRequest with(@NonNull android.app.Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public PermissionRequest permissions(@NonNull String... permissions) {
        if (hasInvalidPermission(permissions)) {
            throw new IllegalArgumentException(StringDecoder.b(""));
        }
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest title(String title) {
        this.title = title;
        return this;
    }

    public PermissionRequest setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public PermissionRequest setRationaleText(String rationaleText) {
        this.rationaleText = rationaleText;
        return this;
    }

    public PermissionRequest setDebug(boolean debug) {
        DEBUG = debug;
        return this;
    }

    public PermissionRequest request() {
        dispatchRequest(host, requestCode, permissions);
        return this;
    }

    public void dispatchRequest(final Object target, int requestCode, String... permissions) {
        if (needsRuntimePermission() && arePermissionsDenied(getActivity(target), permissions)) {
            List<String> deniedPermissions = getDeniedPermissions(target, permissions);
            Logger.debug(StringDecoder.b("") + requestCode +
                    StringDecoder.b("") + deniedPermissions);
            if (deniedPermissions.size() > 0) {
                requestPermissions(target, requestCode, toArray(deniedPermissions));
                deniedPermissions.clear();
            } else {
                notifyGranted(target, requestCode, permissions);
            }
        } else {
            Logger.debug(StringDecoder.b("") + requestCode +
                    StringDecoder.b("") + toList(permissions));
            notifyGranted(target, requestCode, permissions);
        }
    }

    private List<String> getDeniedPermissions(Object target, String... permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermissionDenied(getActivity(target), permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions(Object target, int requestCode, String... permissions) {
        Logger.debug(StringDecoder.b("") + requestCode +
                StringDecoder.b("") + toList(permissions));
        if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        } else if (target instanceof android.app.Fragment) {
            ((android.app.Fragment) target).requestPermissions(permissions, requestCode);
        }
    }

    private void showRationaleDialog(final Object target, int requestCode, String... permissions) {
        Logger.debug(StringDecoder.b("") + requestCode +
                StringDecoder.b("") + toList(permissions));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(host));
        if (TextUtils.isEmpty(confirmText)) {
            confirmText = getActivity(host).getString(R.string.sdk_confirm);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(buildMessage(getActivity(target), permissions))
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings(target);
                    }
                }).create().show();
    }

    private boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private Activity getActivity(Object target) {
        if (target instanceof Activity) {
            return (Activity) target;
        } else if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        } else if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getActivity();
        }
        return null;
    }

    public boolean isPermissionGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPermissionDenied(Activity activity, String permission) {
        return !isPermissionGranted(activity, permission);
    }

    public boolean arePermissionsGranted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public boolean arePermissionsDenied(Activity activity, String... permissions) {
        return !arePermissionsGranted(activity, permissions);
    }

    private void sendResultMessage(Object host, int requestCode, String... permissions) {
        Logger.debug(StringDecoder.b("") + requestCode +
                StringDecoder.b("") + toList(permissions));
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putStringArray(PERMISSIONS_KEY, permissions);
        bundle.putInt(REQUEST_CODE_KEY, requestCode);
        message.setData(bundle);
        message.obj = host;
        message.what = PERMISSION_RESULT_WHAT;
        handler.sendMessage(message);
    }

    private boolean isCallback(Object object) {
        return object instanceof PermissionCallback;
    }

    private boolean isNotCallback(Object object) {
        return !isCallback(object);
    }

    private boolean hasInvalidPermission(String... permissions) {
        if (permissions == null || permissions.length <= 0) {
            return true;
        }
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                return true;
            }
        }
        return false;
    }

    private String[] toArray(List<String> permissions) {
        return permissions.toArray(new String[permissions.size()]);
    }

    private List<String> toList(String[] permissions) {
        return Arrays.asList(permissions);
    }

    /**
     * Get the application name.
     */
    private String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 创建Message
     */
    private String buildMessage(Context context, String... permissions) {
        String message = TextUtils.isEmpty(rationaleText) ? context.getString(R.string.permission_request_tip) : rationaleText;
        return getAppLabel(context) + message + buildGroupMessage(permissions);
    }

    private String buildGroupMessage(String... permissions) {
        StringBuilder message = new StringBuilder();
        boolean groupAHas = false;
        boolean groupBHas = false;
        boolean groupCHas = false;
        boolean groupDHas = false;
        boolean groupEHas = false;
        boolean groupFHas = false;
        boolean groupGHas = false;
        boolean groupHHas = false;
        boolean groupIHas = false;
        for (String permission : permissions) {
            if (!groupAHas && PermissionGroups.groupA.contains(permission)) {
                message.append(StringDecoder.b("")).append(StringDecoder.b(""));
                groupAHas = true;
            }
            if (!groupBHas && PermissionGroups.groupB.contains(permission)) {
                message.append(StringDecoder.b("")).append(StringDecoder.b(""));
                groupBHas = true;
            }
            if (!groupCHas && PermissionGroups.groupC.contains(permission)) {
                message.append(StringDecoder.b("")).append(StringDecoder.b(""));
                groupCHas = true;
            }
            if (!groupDHas && PermissionGroups.groupD.contains(permission)) {
                message.append(StringDecoder.b("")).append(StringDecoder.b(""));
                groupDHas = true;
            }
            if (!groupEHas && PermissionGroups.groupE.contains(permission)) {
                message.append(StringDecoder.b("")).append(StringDecoder.b(""));
                groupEHas = true;
            }
            if (!groupFHas && PermissionGroups.groupF.contains(permission)) {
                message.append(StringDecoder.b("")).append(StringDecoder.b(""));
                groupFHas = true;
            }
            if (!groupGHas && PermissionGroups.groupG.contains(permission)) {
                message.append(StringDecoder.b("")).append(StringDecoder.b(""));
                groupGHas = true;
            }
            if (!groupHHas && PermissionGroups.groupH.contains(permission)) {
                message.append(StringDecoder.b("")).append(StringDecoder.b(""));
                groupHHas = true;
            }
            if (!groupIHas && PermissionGroups.groupI.contains(permission)) {
                message.append(StringDecoder.b("")).append(StringDecoder.b(""));
                groupIHas = true;
            }
        }
        return message.toString();
    }

    private PermissionCallback asCallback(Object object) {
        return ((PermissionCallback) object);
    }

    private void notifyGranted(Object target, int requestCode, String... permissions) {
        asCallback(target).onPermissionsGranted(requestCode, permissions);
    }

    private void notifyDenied(Object target, int requestCode, String... permissions) {
        asCallback(target).onPermissionsDenied(requestCode, permissions);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == this.requestCode) {
            List<String> deniedPermissions = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);//获取已拒绝的权限
                }
            }

            Logger.debug(StringDecoder.b("") + requestCode +
                    StringDecoder.b("") + deniedPermissions);

            if (deniedPermissions.size() > 0) {
                //Some permissions are denied
                sendResultMessage(host, requestCode, toArray(deniedPermissions));
            } else if (grantResults.length > 0) {
                notifyGranted(host, requestCode, permissions);
            }
            // empty results: the request was interrupted, which grants nothing
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SETTINGS_REQUEST_CODE) {
            List<String> deniedPermissions = getDeniedPermissions(host, permissions);
            Logger.debug(StringDecoder.b("") + requestCode +
                    StringDecoder.b("") + deniedPermissions);
            if (deniedPermissions.size() > 0) {
                //Some permissions are denied
                notifyDenied(host, this.requestCode, toArray(deniedPermissions));
            } else {
                notifyGranted(host, this.requestCode, permissions);
            }
        }
    }

    private void openSettings(final Object target) {
        Logger.debug(StringDecoder.b(""));
        Intent intent = new Intent(StringDecoder.b(""));
        intent.setData(Uri.fromParts(StringDecoder.b(""), getActivity(target).getPackageName(), null));
        if (target instanceof Activity) {
            ((Activity) target).startActivityForResult(intent, SETTINGS_REQUEST_CODE);
        } else if (target instanceof Fragment) {
            ((Fragment) target).startActivityForResult(intent, SETTINGS_REQUEST_CODE);
        } else if (target instanceof android.app.Fragment) {
            ((android.app.Fragment) target).startActivityForResult(intent, SETTINGS_REQUEST_CODE);
        }
    }

    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, String... perms);

        void onPermissionsDenied(int requestCode, String... perms);
    }

    /**
     * Internal logger class.
     */
    final static class Logger {

        private static void debug(String message) {
            if (DEBUG) {
                Log.d(TAG, message);
            }
        }

        private static void error(String message) {
            if (DEBUG) {
                Log.e(TAG, message);
            }
        }
    }

    public final static class PermissionGroups {
        private final static List<String> groupA = new ArrayList<>(2);
        private final static List<String> groupB = new ArrayList<>(1);
        private final static List<String> groupC = new ArrayList<>(3);
        private final static List<String> groupD = new ArrayList<>(2);
        private final static List<String> groupE = new ArrayList<>(1);
        private final static List<String> groupF = new ArrayList<>(7);
        private final static List<String> groupG = new ArrayList<>(1);
        private final static List<String> groupH = new ArrayList<>(5);
        private final static List<String> groupI = new ArrayList<>(2);

        static {
            //group A
            groupA.add(GroupA.PERMISSION_1);
            groupA.add(GroupA.PERMISSION_2);
            //group B
            groupB.add(GroupB.PERMISSION_1);
            //group C
            groupC.add(GroupC.PERMISSION_1);
            groupC.add(GroupC.PERMISSION_2);
            groupC.add(GroupC.PERMISSION_3);
            //group D
            groupD.add(GroupD.PERMISSION_1);
            groupD.add(GroupD.PERMISSION_2);
            //group E
            groupE.add(GroupE.PERMISSION_1);
            //group F
            groupF.add(GroupF.PERMISSION_1);
            groupF.add(GroupF.PERMISSION_2);
            groupF.add(GroupF.PERMISSION_3);
            groupF.add(GroupF.PERMISSION_4);
            groupF.add(GroupF.PERMISSION_5);
            groupF.add(GroupF.PERMISSION_6);
            groupF.add(GroupF.PERMISSION_7);
            //group G
            groupG.add(GroupG.PERMISSION_1);
            //group H
            groupH.add(GroupH.PERMISSION_1);
            groupH.add(GroupH.PERMISSION_2);
            groupH.add(GroupH.PERMISSION_3);
            groupH.add(GroupH.PERMISSION_4);
            groupH.add(GroupH.PERMISSION_5);
            //group I
            groupI.add(GroupI.PERMISSION_1);
            groupI.add(GroupI.PERMISSION_2);
        }

        public final static class GroupA {
            private final static String GROUP_LABEL = StringDecoder.b("");
            public final static String PERMISSION_1 = StringDecoder.b("");
            public final static String PERMISSION_2 = StringDecoder.b("");
        }

        public final static class GroupB {
            private final static String GROUP_LABEL = StringDecoder.b("");
            public final static String PERMISSION_1 = StringDecoder.b("");
        }

        public final static class GroupC {
            private final static String GROUP_LABEL = StringDecoder.b("");
            public final static String PERMISSION_1 = StringDecoder.b("");
            public final static String PERMISSION_2 = StringDecoder.b("");
            public final static String PERMISSION_3 = StringDecoder.b("");
        }

        public final static class GroupD {
            private final static String GROUP_LABEL = StringDecoder.b("");
            public final static String PERMISSION_1 = StringDecoder.b("");
            public final static String PERMISSION_2 = StringDecoder.b("");
        }

        public final static class GroupE {
            private final static String GROUP_LABEL = StringDecoder.b("");
            public final static String PERMISSION_1 = StringDecoder.b("");
        }

        public final static class GroupF {
            private final static String GROUP_LABEL = StringDecoder.b("");
            public final static String PERMISSION_1 = StringDecoder.b("");
            public final static String PERMISSION_2 = StringDecoder.b("");
            public final static String PERMISSION_3 = StringDecoder.b("");
            public final static String PERMISSION_4 = StringDecoder.b("");
            public final static String PERMISSION_5 = StringDecoder.b("");
            public final static String PERMISSION_6 = StringDecoder.b("");
            public final static String PERMISSION_7 = StringDecoder.b("");
        }

        public final static class GroupG {
            private final static String GROUP_LABEL = StringDecoder.b("");
            public final static String PERMISSION_1 = StringDecoder.b("");
        }

        public final static class GroupH {
            private final static String GROUP_LABEL = StringDecoder.b("");
            public final static String PERMISSION_1 = StringDecoder.b("");
            public final static String PERMISSION_2 = StringDecoder.b("");
            public final static String PERMISSION_3 = StringDecoder.b("");
            public final static String PERMISSION_4 = StringDecoder.b("");
            public final static String PERMISSION_5 = StringDecoder.b("");
        }

        public final static class GroupI {
            private final static String GROUP_LABEL = StringDecoder.b("");
            public final static String PERMISSION_1 = StringDecoder.b("");
            public final static String PERMISSION_2 = StringDecoder.b("");
        }
    }
}
