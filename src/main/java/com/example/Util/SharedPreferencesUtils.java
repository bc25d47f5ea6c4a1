/*
 * Every call opens the same private preferences file by name. setParam picks the editor method
 * from the value's runtime type, and getParam picks the getter from the default's runtime type, so
 * a key must always be read with a default of the type it was written with.
 */
package com.example.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存和读取简单配置的工具类，所有值存放在同一个SharedPreferences文件里。
 * The value's type (String, Integer, Boolean, Float, Long) decides how it is stored and read.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, such as Double, is stored as its toString text, so 2.5d becomes
            // "2.5". A null value is passed to putString as null, which removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // commit writes to disk synchronously before returning.
        editor.commit();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Reading with a default of another type throws ClassCastException. For example, a key
        // written with 3 reads back Integer 3 with a default of 0, but a default of "0" fails.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
