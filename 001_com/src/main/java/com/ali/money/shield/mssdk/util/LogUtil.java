/*
 * Thin wrappers over android.util.Log. They drop a message when logging is switched off or the
 * message is null, and printException follows the same switch. DEBUG follows the build
 * configuration and is separate from the runtime switch.
 */
package com.ali.money.shield.mssdk.util;

import android.util.Log;

/**
 * 打印日志
 *
 */
public class LogUtil {

    /**
     * Public and mutable. Setting it to false silences all four methods at once.
     */
    public static boolean enabled = true;

    /** Debug builds also log what the scans send and get. */
    public static final boolean DEBUG = com.ali.money.shield.mssdk.BuildConfig.DEBUG;

    public static void logDebug(String tag, String msg) {
        if (enabled && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled && msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void printException(Exception e) {
        if (enabled && e != null) {
            e.printStackTrace();
        }
    }

}
