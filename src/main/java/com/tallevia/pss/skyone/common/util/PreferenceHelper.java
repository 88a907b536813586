package com.tallevia.pss.skyone.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the app's default SharedPreferences and one named file at a time. Every put writes
 * synchronously with commit() and drops its boolean result.
 */
public class PreferenceHelper {
    /** 默认首选项 */
    private SharedPreferences defaultPreferences;

    /** 命名的首选项 **/
    private SharedPreferences namedPreferences;

    /**
     * 获取命名的首选项
     * 
     * @param context Context
     * @param name String
     * @return SharedPreferences
     */
    private SharedPreferences getNamedPreferences(Context context, String name) {
        // 首次加载命名的首选项 或则 命名的首选项参数名不等于传进来的参数名
        if (namedPreferences == null 
                || namedPreferences != context.getSharedPreferences(name, Context.MODE_PRIVATE)) {
            // After this line the cached reference always belongs to the name passed in, so a call
            // with a different name switches files.
            namedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return namedPreferences;
    }

    /**
     * 获取默认的选项
     * 
     * @param context Context
     * 
     * @return SharedPreferences
     */
    private SharedPreferences getDefaultPreferences(Context context) {
        // Cached on first call. Later calls ignore the context they pass.
        if (null == defaultPreferences) {
            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return defaultPreferences;
    }
    
    /**
     * 获得String
     * 
     * @param context Context
     * @param key String
     * @param defaultValue String
     * @return String
     */
    public final String getString2(Context context, String key, String defaultValue) {
        return getDefaultPreferences(context).getString(key, defaultValue);
    }

    /**
     * 保存String
     * 
     * @param context Context
     * @param key String
     * @param value String
     */
    public final void putString2(Context context, String key, String value) {
        getDefaultPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 获得int类型
     * 
     * @param context Context
     * @param key String
     * @param defaultValue int
     * @return int
     */
    public final int getInt2(Context context, String key, int defaultValue) {
        return getDefaultPreferences(context).getInt(key, defaultValue);
    }

    /**
     * 保存int类型
     * 
     * @param context Context
     * @param key String
     * @param value int
     */
    public final void putInt2(Context context, String key, int value) {
        getDefaultPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * 获得Long类型
     * 
     * @param context Context
     * @param key String
     * @return long
     */
    public final long getLong2(Context context, String key) {
        // A missing key reads as 0.
        return getDefaultPreferences(context).getLong(key, 0);
    }

    /**
     * 保存Long类型
     * 
     * @param context Context
     * @param key String
     * @param value long
     */
    public final void putLong2(Context context, String key, long value) {
        getDefaultPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * 获得Boolean类型
     * 
     * @param context Context
     * @param key String
     * @return boolean
     */
    public final boolean getBoolean2(Context context, String key) {
        // A missing key reads as false.
        return getDefaultPreferences(context).getBoolean(key, false);
    }

    /**
     * 保存boolean类型
     * 
     * @param context Context
     * @param key String
     * @param value boolean
     */
    public final void putBoolean2(Context context, String key, boolean value) {
        getDefaultPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 获得指定命名首选项的布尔偏好值
     * 
     * @param context Context
     * @param name String
     * @param key String
     * @return boolean
     */
    public final boolean getNamedBoolean(Context context, String name, String key) {
        // A missing key reads as false.
        return getNamedPreferences(context, name).getBoolean(key, false);
    }

    /**
     * 存储布尔偏好值在指定命名的首选中
     * 
     * @param context Context
     * @param name String
     * @param key String
     * @param value boolean
     */
    public final void putNamedBoolean(Context context, String name, 
        String key, boolean value) {
        getNamedPreferences(context, name).edit().putBoolean(key, value)
            .commit();
    }

    /**
     * 获得指定命名首选项的string型偏好值
     * 
     * @param context Context
     * @param name String
     * @param key String
     * @return String
     */
    public final String getNamedString(Context context, String name, String key) {
        // A missing key reads as null.
        return getNamedPreferences(context, name).getString(key, null);
    }

    /**
     * 存储String偏好值在指定的首选项中
     * 
     * @param context Context
     * @param name String
     * @param key String
     * @param value String
     */
    public final void putNamedString(Context context, String name, 
        String key, String value) {
        getNamedPreferences(context, name).edit().putString(key, value)
            .commit();
    }
}
