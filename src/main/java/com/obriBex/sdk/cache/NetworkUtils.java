package com.obriBex.sdk.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.payment.SdkInitializer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class NetworkUtils {
    public static final int NETWORK_TYPE_UNKNOWN  = 0;
    public static final int NETWORK_TYPE_GPRS     = 1;
    public static final int NETWORK_TYPE_EDGE     = 2;
    public static final int NETWORK_TYPE_UMTS     = 3;
    public static final int NETWORK_TYPE_CDMA     = 4;
    public static final int NETWORK_TYPE_EVDO_0   = 5;
    public static final int NETWORK_TYPE_EVDO_A   = 6;
    public static final int NETWORK_TYPE_1XRTT    = 7;
    public static final int NETWORK_TYPE_HSDPA    = 8;
    public static final int NETWORK_TYPE_HSUPA    = 9;
    public static final int NETWORK_TYPE_HSPA     = 10;
    public static final int NETWORK_TYPE_IDEN     = 11;
    public static final int NETWORK_TYPE_EVDO_B   = 12;
    public static final int NETWORK_TYPE_LTE      = 13;
    public static final int NETWORK_TYPE_EHRPD    = 14;
    public static final int NETWORK_TYPE_HSPAP    = 15;

    private static final int CATEGORY_NOT_CONNECTED = -1;
    private static final int CATEGORY_WIFI = -101;
    private static final int NETWORK_TYPE_WIFI = -101;

    private static final int NETWORK_TYPE_NOT_CONNECTED = -1;

    private static final int CATEGORY_UNKNOWN = 0;
    private static final int CATEGORY_2G = 1;
    private static final int CATEGORY_3G = 2;
    private static final int CATEGORY_4G = 3;
    private static DecimalFormat sizeFormat = new DecimalFormat(StringDecoder.decode(""));

    /**
     * 获取 WiFi 网卡的 MAC 地址（仅在 WiFi 开启时）
     *
     * @param context 上下文
     * @return String  默认:null
     */
    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(StringDecoder.decode(""));
            WifiInfo info = manager.getConnectionInfo();
            if (manager.isWifiEnabled()) {
                String mac = info.getMacAddress();
                if (mac != null) {
                    return mac.replace(StringDecoder.decode(""), StringDecoder.decode("")).toLowerCase();
                }
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * 执行命令，取出包含关键字的那一行中关键字之后的内容
     */
    private static String getCommandValue() {
        String commandLine = runCommandForLine(StringDecoder.decode(""), StringDecoder.decode(""));
        if (commandLine != null && commandLine.length() > 0) {
            SdkUtils.logDebug(SdkInitializer.TAG, StringDecoder.decode("") + commandLine);
            if (commandLine.length() > 0 && commandLine.contains(StringDecoder.decode(""))) {
                String value = commandLine.substring(commandLine.indexOf(StringDecoder.decode("")) + 6, commandLine.length() - 1);
                if (value.length() > 1) {
                    commandLine = value.replaceAll(" ", "");
                }
            }
            return commandLine;
        }
        return null;
    }

    /**
     * 执行命令并且输出结果
     *
     * @param command 命令
     * @param keyword 要查找的关键字
     * @return 第一个包含关键字的输出行；未找到时为 null，出错时为空字符串
     */
    public static String runCommandForLine(String command, String keyword) {
        String Result = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(command);
            InputStreamReader isreader = new InputStreamReader(p.getInputStream());
            BufferedReader bReader = new BufferedReader(isreader);
            String strLine = "";
            while ((strLine = bReader.readLine()) != null) {
                if (strLine != null && strLine.contains(keyword)) {
                    Result = strLine;
                    break;
                }
            }
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        } finally {
            // ends the command and closes its streams, the reader's too
            if (p != null)
                p.destroy();
        }
        return Result;
    }

    /**
     * 检查网络状态
     *
     * @param context 上下文
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (connectivityManager == null) {
                ToastUtils.showToast(context, StringDecoder.decode(""));
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showToast(context, StringDecoder.decode(""));
        return false;
    }

    /**
     * 格式化字节数
     *
     * @param size 字节数
     */
    public static String formatFileSize(long size) {
        String unit = StringDecoder.decode("");
        float v = size;
        if (v > 900) {
            v = v / 1024;
            unit = StringDecoder.decode("");
        }
        if (v > 900) {
            v = v / 1024;
            unit = StringDecoder.decode("");
        }
        if (v > 900) {
            v = v / 1024;
            unit = StringDecoder.decode("");
        }
        if (v > 900) {
            v = v / 1024;
            unit = StringDecoder.decode("");
        }
        return sizeFormat.format(v) + unit;
    }


    /**
     * 格式化字节数，并在单位后追加后缀
     *
     * @param size 字节数
     */
    public static String formatFileSizeWithSuffix(long size) {
        String unit = StringDecoder.decode("");
        float v = size;
        if (v > 900) {
            v = v / 1024;
            unit = StringDecoder.decode("");
        }
        if (v > 900) {
            v = v / 1024;
            unit = StringDecoder.decode("");
        }
        if (v > 900) {
            v = v / 1024;
            unit = StringDecoder.decode("");
        }
        if (v > 900) {
            v = v / 1024;
            unit = StringDecoder.decode("");
        }
        return sizeFormat.format(v) + unit + StringDecoder.decode("");
    }

    /**
     * @param size 文件字节数
     * @return 数值与单位分两行显示的字符串
     */
    public static String formatFileSizeMultiline(long size) {
        String unit = StringDecoder.decode("");
        float v = size;
        if (v > 1000) {
            v = v / 1024;
            unit = StringDecoder.decode("");
            if (v > 1000) {
                v = v / 1024;
                unit = StringDecoder.decode("");
                if (v > 1000) {
                    v = v / 1024;
                    unit = StringDecoder.decode("");
                }
            }
        }
        return sizeFormat.format(v) + "\n" + unit + StringDecoder.decode("");
    }

    /**
     * 获得SIM，网络类型，网络数据获取等信息
     *
     * @param context 上下文
     * @return 信息字符串；出错时为空字符串
     */
    public static String getTelephonyInfo(Context context) {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            result += StringDecoder.decode("") + telephonyManager.getSimCountryIso();
            result += StringDecoder.decode("") + telephonyManager.getNetworkOperator();
            result += StringDecoder.decode("") + telephonyManager.getNetworkOperatorName();
            result += StringDecoder.decode("") + telephonyManager.getNetworkCountryIso();
            result += StringDecoder.decode("") + telephonyManager.getNetworkType();
            result += StringDecoder.decode("") + telephonyManager.getDataState();
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return "";
        }
        return result;
    }


    /**
     * 根据当前网络类别返回对应的显示名称
     *
     * @param context 上下文
     * @return String
     */
    public static String getNetworkTypeName(Context context) {
        String networkTypeName;
        switch (getNetworkCategory(context)) {
            case CATEGORY_WIFI:
                networkTypeName = StringDecoder.decode("");
                break;
            case CATEGORY_2G:
                networkTypeName = StringDecoder.decode("");
                break;
            case CATEGORY_3G:
                networkTypeName = StringDecoder.decode("");
                break;
            case CATEGORY_4G:
                networkTypeName = StringDecoder.decode("");
                break;
            case CATEGORY_NOT_CONNECTED:
                networkTypeName = StringDecoder.decode("");
                break;
            case CATEGORY_UNKNOWN:
            default:
                networkTypeName = StringDecoder.decode("");
        }
        return networkTypeName;
    }

    /**
     * 获取当前网络类别：WiFi、2G/3G/4G、未连接或未知
     *
     * @param context 上下文
     * @return int
     */
    private static int getNetworkCategory(Context context) {
        int networkCategory = CATEGORY_UNKNOWN;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                int networkType = 0;
                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkType = NETWORK_TYPE_WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    networkType = ((TelephonyManager) context.getSystemService(StringDecoder.decode(""))).getNetworkType();
                }
                networkCategory = toNetworkCategory(networkType);
            } else {
                networkCategory = CATEGORY_NOT_CONNECTED;
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return networkCategory;
    }

    private static int toNetworkCategory(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_1XRTT:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_IDEN:
                return CATEGORY_2G;
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_UMTS:
                return CATEGORY_3G;
            case NETWORK_TYPE_LTE:
                return CATEGORY_4G;
            case NETWORK_TYPE_UNKNOWN:
                return CATEGORY_UNKNOWN;
            case NETWORK_TYPE_WIFI:
                return CATEGORY_WIFI;
            case NETWORK_TYPE_NOT_CONNECTED:
                return CATEGORY_NOT_CONNECTED;
        }
        return CATEGORY_UNKNOWN;
    }
}
