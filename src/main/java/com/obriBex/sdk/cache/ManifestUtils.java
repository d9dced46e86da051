package com.obriBex.sdk.cache;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.obriBex.sdk.StringDecoder;

import java.io.InputStream;
import java.util.Properties;

public class ManifestUtils {

    public static String readAssetProperty(Context ctx, String propertiesKey) {
        String value = null;
        try (InputStream is = ctx.getAssets().open(StringDecoder.decode(""))) {
            Properties properties = new Properties();
            properties.load(is);
            value = properties.getProperty(propertiesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getResourceId(Activity ctx, String name, String defType) {
        int id = 0;
        Resources res = ctx.getResources();
        id = res.getIdentifier(name, defType, ctx.getPackageName());
        return id;
    }

    public static String getMetaData(Activity ctx, String metaName) {
    	String meta="";
        try {
            ApplicationInfo appInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object obj = appInfo.metaData.get(metaName);
                if (obj != null) {
                	meta=String.valueOf(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return meta;
    }
}
