/*
 * Thin wrapper over one SharedPreferences file; each write is applied with a synchronous commit
 * before the method returns.
 */
package com.alibaba.android.halo.cashier.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * SharedPreference封装类
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(@NonNull Context context) {
        // The default file is named after the package with a _preferences suffix and is opened in
        // private mode.
        sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public SPUtils(@NonNull Context context, @NonNull String spName, @NonNull int mode) {
        this.sp = context.getSharedPreferences(spName, mode);
    }

    public void clear() {
        SharedPreferences.Editor editor = this.sp.edit();
        editor.clear();
        // commit writes on the calling thread and returns only once the write is done.
        editor.commit();
    }

    public boolean contains(String key) {
        return this.sp.contains(key);
    }

    public Map<String, ?> getAll() {
        return this.sp.getAll();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = this.sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Boxed overload: a null value writes nothing and leaves any stored entry in place, instead of
     * failing on unboxing. Calls with a primitive argument resolve to the overload above.
     */
    public void putBoolean(String key, Boolean value) {
        if (value != null) {
            SharedPreferences.Editor editor = this.sp.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }
}
