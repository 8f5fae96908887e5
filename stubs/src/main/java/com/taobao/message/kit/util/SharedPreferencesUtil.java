/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The message SDK's preferences, in files of the application. */
public final class SharedPreferencesUtil {
    private static final String DEFAULT_FILE = "message_sdk";

    private static SharedPreferences prefs(String file) {
        return Env.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The preferences file of an account. */
    public static String getGlobalSPName(String identifier) {
        return DEFAULT_FILE + "_" + identifier;
    }

    /** The text stored under a key in a file, or null. */
    public static String getStringSharedPreference(String file, String key) {
        return prefs(file).getString(key, null);
    }

    public static void addStringSharedPreference(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static boolean getBooleanSharedPreference(String key, boolean defValue) {
        return prefs(DEFAULT_FILE).getBoolean(key, defValue);
    }

    public static boolean getBooleanSharedPreference(String file, String key, boolean defValue) {
        return prefs(file).getBoolean(key, defValue);
    }

    public static void addBooleanSharedPreference(String key, boolean value) {
        prefs(DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static void addBooleanSharedPreference(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }
}
