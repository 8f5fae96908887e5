/* Stand-in for the Alipay cashier (msp) preference store (com.alipay.android.msp.framework.storage.PrefUtils). See README. */
package com.alipay.android.msp.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.msp.framework.helper.GlobalHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Named preference files: SharedPreferences of GlobalHelper's context, or an in-memory map while
 * no context is set.
 */
public class PrefUtils {

    private static final Map<String, Map<String, Object>> MEMORY = new HashMap<>();

    private static SharedPreferences prefs(String name) {
        Context c = GlobalHelper.getInstance().getContext();
        return c == null ? null : c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static synchronized Map<String, Object> memory(String name) {
        Map<String, Object> m = MEMORY.get(name);
        if (m == null) {
            m = new HashMap<>();
            MEMORY.put(name, m);
        }
        return m;
    }

    public static String getString(String name, String key, String defaultValue) {
        SharedPreferences p = prefs(name);
        if (p != null) {
            return p.getString(key, defaultValue);
        }
        Object v = memory(name).get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public static void putString(String name, String key, String value) {
        SharedPreferences p = prefs(name);
        if (p != null) {
            p.edit().putString(key, value).apply();
        } else {
            memory(name).put(key, value);
        }
    }

    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        SharedPreferences p = prefs(name);
        if (p != null) {
            return p.getBoolean(key, defaultValue);
        }
        Object v = memory(name).get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public static void putBoolean(String name, String key, boolean value) {
        SharedPreferences p = prefs(name);
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        } else {
            memory(name).put(key, value);
        }
    }
}
