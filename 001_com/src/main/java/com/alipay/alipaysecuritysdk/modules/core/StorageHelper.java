package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The security SDK's key-value files: the app's private preferences of that name. */
public class StorageHelper {

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putStrings(Context context, String fileName, Map<String, String> pairs) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            editor.putString(pair.getKey(), pair.getValue());
        }
        editor.apply();
    }
}
