/*
 * Wraps SharedPreferences so that callers can store, read, remove, clear and list values by key.
 * Each call names a preferences file, or uses a default file name that is set up when the
 * singleton is first created. Writes pick the editor method from the runtime type of the value.
 * Reads pick the getter from the type of the default value. Every write goes through EditorCompat,
 * which calls an editor method found by reflection and uses commit when that is not available.
 */
package com.obriBex.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obriBex.sdk.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 功能：偏好设置（共享存储）
 */
public class PrefsUtils {
    /**
     * This is the default file name used by every method without a fileName parameter. It stays ""
     * until getInstance runs the constructor, so those methods work on the file named "" if
     * getInstance has not been called first.
     */
    public static String prefsName = "";
    private static Context appContext;
    private static PrefsUtils instance;

    /**
     * Only the first caller's context builds the instance. Later calls return it unchanged,
     * whatever context they pass.
     */
    public static PrefsUtils getInstance(Context context) {
        if (null == instance) {
            instance = new PrefsUtils(context);
            appContext = context.getApplicationContext();
        }

        return instance;
    }

    private PrefsUtils(Context context) {
        appContext = context.getApplicationContext();
        // The default file name is the package name followed by a suffix from StringDecoder.b.
        prefsName = appContext.getPackageName() + StringDecoder.b("");
    }

    /**
     * 从默认保存文件中写入一个值
     *
     * @param value   值为String,Integer,Boolean,Float,Long，其他类型按toString()保存
     */
    public static void putValue(Context context, String key, Object value) {
        putValueInFile(context, prefsName, key, value);
    }

    /**
     * 根据文件名保存值，每个文件相当于一个数据库
     * 当文件名第一次使用时会自动创建
     *
     * @param value    String,Integer,Boolean,Float,Long
     */
    public static void putValueInFile(Context              context
            , String              fileName
            , String              key
            , Object              value) {
        // Each call opens its own editor and applies a single key.
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else
            editor.putString(key, value.toString());

        EditorCompat.apply(editor);
    }

    /**
     * 从默认保存文件中读取一个值
     *
     * @return Object
     */
    public static Object getValue(Context context, String key, Object defaultVal) {
        return getValueInFile(context, prefsName, key, defaultVal);
    }

    /**
     * 读取一个值
     *
     * @param defaultVal String,Integer,Boolean,Float,Long
     * @return Object
     */
    public static Object getValueInFile(Context context, String fileName, String key, Object defaultVal) {
        // The class of defaultVal decides the getter. If the key holds a different type,
        // SharedPreferences throws ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultVal instanceof String)
            return sp.getString(key, (String) defaultVal);
        else if (defaultVal instanceof Integer)
            return sp.getInt(key, (Integer) defaultVal);
        else if (defaultVal instanceof Boolean)
            return sp.getBoolean(key, (Boolean) defaultVal);
        else if (defaultVal instanceof Float)
            return sp.getFloat(key, (Float) defaultVal);
        else if (defaultVal instanceof Long)
            return sp.getLong(key, (Long) defaultVal);

        // A null default, or one of an unsupported type, always gives null, even when the key
        // exists.
        return null;
    }

    /**
     * 从默认保存文件中删除一个值
     */
    public static void remove(Context context, String key) {
        removeInFile(context, prefsName, key);
    }

    /**
     * 删除一个值
     */
    public static void removeInFile(Context context, String fileName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    /**
     * 清空默认保存文件
     */
    public static void clear(Context context) {
        clearFile(context, prefsName);
    }

    /**
     * 清空一个保存文件
     */
    public static void clearFile(Context context, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorCompat.apply(editor);
    }

    /**
     * 判断默认保存文件中是否包含指定的key
     *
     * @return boolean
     */
    public static boolean contains(Context context, String key) {
        return containsInFile(context, prefsName, key);
    }

    /**
     * 判断指定保存文件中是否包含指定的key
     *
     * @return boolean
     */
    public static boolean containsInFile(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * 获取默认保存文件的所有键值
     *
     * @return Map
     */
    public static Map<String,?> getAll(Context context) {
        return getAllFromFile(context, prefsName);
    }

    /**
     * 获取一个保存文件的所有键值
     *
     * @return Map
     */
    public static Map<String,?> getAllFromFile(Context context, String fileName) {
        // This returns the whole key/value map of the named file.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Holds an editor method looked up once by reflection, with commit used as the fallback.
     */
    private static class EditorCompat {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                // Looks for a public no-argument method of SharedPreferences.Editor whose name
                // comes from StringDecoder.b. It returns null when that method does not exist.
                return SharedPreferences.Editor.class.getMethod(StringDecoder.b(""));
            } catch (NoSuchMethodException unused) {

                // fall through
            }
            return null;
        }

        /**
         * Calls the reflected method when it was found. If it was not found, or invoking it throws
         * one of the caught reflection errors, the synchronous commit runs instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
                // fall through
            } catch (IllegalAccessException ignored) {
                // fall through
            } catch (InvocationTargetException ignored) {
                // fall through
            }
            editor.commit();
        }
    }
}
