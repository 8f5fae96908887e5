package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** Named stores of times (key to long) that outlive the process, kept in the app's preferences. */
public final class PersistentStore {
    private PersistentStore() {
    }

    /** Every long kept in the store; empty when there is none. */
    public static Map<String, Long> readAll(Context context, String storeName) {
        Map<String, Long> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(context, storeName).getAll().entrySet()) {
            if (entry.getValue() instanceof Long) {
                all.put(entry.getKey(), (Long) entry.getValue());
            }
        }
        return all;
    }

    public static void putLong(Context context, String storeName, String key, long value) {
        prefs(context, storeName).edit().putLong(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String storeName) {
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }
}
