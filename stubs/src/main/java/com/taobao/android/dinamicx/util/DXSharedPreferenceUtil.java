/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.dinamicx.DinamicXEngine;

/**
 * Keeps config values the engine read, by group and key, in the app's preferences.
 */
public class DXSharedPreferenceUtil {

    private static final String FILE = "dinamicx_config";

    private static SharedPreferences prefs() {
        Context context = DinamicXEngine.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putConfig(String group, String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null && key != null) {
            prefs.edit().putString(group + "." + key, value).apply();
        }
    }
}
