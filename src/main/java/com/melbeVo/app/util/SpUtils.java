/*
 * Typed get and put wrappers over private SharedPreferences. Each call picks the typed getter or
 * putter from the runtime class of the default or value, supporting String, Integer, Boolean,
 * Float and Long. getPreference and putPreference use the file named by fileName, while the From
 * and To variants take the file name as an argument. All writes go through apply.
 */
package com.melbeVo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    /**
     * Public and mutable: reassigning it redirects every later getPreference and putPreference
     * call to another file.
     */
    public static String fileName = "user";

    /*获取存储的值*/
    public static Object getPreference(Context context, String key, Object defaultValue) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default's type decides the getter, so callers must pass a default of the stored
        // type. SharedPreferences throws ClassCastException when a key holds another type, e.g.
        // reading "mid", stored as an Integer, with a Long default. Any other default type,
        // including null, returns an empty String, which then fails a cast such as (boolean) at
        // the caller.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else
            return "";
    }

    /*存值*/
    public static void putPreference(Context context, String key, Object preference) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A value of any other type, including null, writes nothing, though apply still runs.
        if (preference instanceof String) {
            editor.putString(key, (String) preference);
        } else if (preference instanceof Integer) {
            editor.putInt(key, (Integer) preference);
        } else if (preference instanceof Boolean) {
            editor.putBoolean(key, (Boolean) preference);
        } else if (preference instanceof Float) {
            editor.putFloat(key, (Float) preference);
        } else if (preference instanceof Long) {
            editor.putLong(key, (Long) preference);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    /**
     * 从指定文件获取存储的值
     *
     * @param context      上下文
     * @param fileName     文件名称
     * @param key          key
     * @param defaultValue value
     * @return Object
     */
    public static Object getPreferenceFrom(Context context, String fileName, String key, Object defaultValue) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Same type rules as getPreference, but against the named file.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else
            return "";
    }

    /**
     * 向指定文件存值
     *
     * @param context    上下文
     * @param fileName   文件名称
     * @param preference 值
     * @param key        key
     */
    public static void putPreferenceTo(Context context, String fileName, String key, Object preference) {
        // Same type rules as putPreference, but against the named file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (preference instanceof String) {
            editor.putString(key, (String) preference);
        } else if (preference instanceof Integer) {
            editor.putInt(key, (Integer) preference);
        } else if (preference instanceof Boolean) {
            editor.putBoolean(key, (Boolean) preference);
        } else if (preference instanceof Float) {
            editor.putFloat(key, (Float) preference);
        } else if (preference instanceof Long) {
            editor.putLong(key, (Long) preference);
        }
        editor.apply();

    }
}
