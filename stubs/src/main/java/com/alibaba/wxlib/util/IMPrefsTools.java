/* Stand-in for the IM SDK utilities (com.alibaba.wxlib.*): plain. See README. */
package com.alibaba.wxlib.util;

import android.content.Context;

/** The IM SDK's preferences (one shared preferences file). */
public final class IMPrefsTools {
    private static final String FILE = "im_prefs";

    /** The stored flag, or the default when there is none (or no context). */
    public static boolean getBooleanPrefs(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
