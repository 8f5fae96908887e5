/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.locating.utils;

import android.util.Log;

import java.util.Arrays;

/** Debug log of the indoor locating SDK; writes to logcat only while debug is on. */
public final class MapLog {
    private static final String TAG = "IndoorLocating";
    private static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    /** Turns debug logging on or off. */
    public static void isDebug(boolean enable) {
        debug = enable;
    }

    public static void logd(String message) {
        if (debug) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void logd(String format, Object... args) {
        if (debug) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void logd(Throwable t) {
        if (debug) {
            Log.d(TAG, String.valueOf(t), t);
        }
    }

    public static void logd(byte[] data) {
        if (debug) {
            Log.d(TAG, data == null ? "null" : Arrays.toString(data));
        }
    }
}
