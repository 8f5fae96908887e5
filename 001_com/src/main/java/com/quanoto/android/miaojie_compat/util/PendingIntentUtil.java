package com.quanoto.android.miaojie_compat.util;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentUtil {

    /**
     * Returns the flags unchanged.
     */
    public static int mutable(int flags) {
        return flags;
    }

    /**
     * Adds FLAG_IMMUTABLE on API 23 and above.
     */
    public static int immutable(int flags) {
        // FLAG_IMMUTABLE exists only from API 23, so older versions get the flags back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }

        return flags;
    }
}
