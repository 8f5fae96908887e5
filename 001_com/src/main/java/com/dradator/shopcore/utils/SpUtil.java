/*
 * Reads and writes plain values in the private buyer_sp SharedPreferences of the application
 * context held by AppContextHolder2. Every write goes through commit, so it is stored
 * synchronously before the method returns. Values must be read back with the getter that matches
 * how they were stored.
 */
package com.dradator.shopcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContextHolder2;

/**
 * 普通数据的sp存储工具类
 */
public final class SpUtil {

    //记录隐私政策是否已同意
    public static void setPrivacyAgreed() {
        SharedPreferences sp2 = AppContextHolder2.appContext.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sp2.edit();
        editor2.putBoolean("ISAGREEPRIVACY", true);
        // commit writes synchronously on the calling thread, so the flag is saved before the
        // method returns.
        editor2.commit();
    }

    //隐私政策是否已同意
    public static boolean isPrivacyAgreed() {
        SharedPreferences sp2 = AppContextHolder2.appContext.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE);
        // Returns false until setPrivacyAgreed has run once.
        return sp2.getBoolean("ISAGREEPRIVACY", false);
    }

    /**
     * 保存字符串
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        SharedPreferences sp2 = AppContextHolder2.appContext.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sp2.edit();
        editor2.putString(key, value);
        editor2.commit();
    }

    public static String getString2(String key, String defalut) {
        SharedPreferences sp2 = AppContextHolder2.appContext.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE);
        // Returns the default when the key is absent; a key stored as another type makes
        // SharedPreferences throw ClassCastException.
        return sp2.getString(key, defalut);
    }

    public static <T> void putValue(String key, T value) {
        // Null values are ignored, so an existing entry under the key is kept rather than removed.
        if (null == value) {
            return;
        }
        SharedPreferences sp2 = AppContextHolder2.appContext.getSharedPreferences("buyer_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sp2.edit();

        if (value instanceof CharSequence) {
            editor2.putString(key, value.toString());
        } else if (value instanceof Integer) {
            editor2.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor2.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            // Doubles are narrowed to float, for example 0.1 is stored as 0.1f and must be read
            // with getFloat.
            editor2.putFloat(key, ((Double) value).floatValue());
        } else if (value instanceof Float) {
            editor2.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor2.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text.
            editor2.putString(key, value.toString());
        }
        editor2.commit();
    }
}
