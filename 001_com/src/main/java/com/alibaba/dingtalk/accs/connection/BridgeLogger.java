/*
 * Static logging front end: each level method returns early when sLevel is above its threshold and
 * formats only when arguments are given. It then writes to the installed Logger or, if none is
 * installed, to android.util.Log.
 */
package com.alibaba.dingtalk.accs.connection;

import android.util.Log;

import com.alibaba.dingtalk.accs.Logger;

public class BridgeLogger {
    private static Logger sLogger;

    /**
     * Thresholds are d 1, i 2, w 3 and e 4: the default 2 suppresses debug and lets info, warn and
     * error through, and 5 or more silences all four.
     */
    private static int sLevel = 2;

    public static void setLevel(int level) {
        sLevel = level;
    }

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void d(String tag, String msg, Object... args) {
        if (sLevel > 1) return;
        // With no arguments msg is printed as is, so a literal % never reaches String.format.
        if (args != null && args.length > 0)
            msg = String.format(msg, args);
        if (sLogger == null) {
            Log.d(tag, msg);
        } else {
            sLogger.d(tag, msg);
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (sLevel > 2) return;
        if (args != null && args.length > 0)
            msg = String.format(msg, args);
        if (sLogger == null) {
            Log.i(tag, msg);
        } else {
            sLogger.i(tag, msg);
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (sLevel > 3) return;
        if (args != null && args.length > 0)
            msg = String.format(msg, args);
        if (sLogger == null) {
            Log.w(tag, msg);
        } else {
            sLogger.w(tag, msg);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (sLevel > 4) return;
        if (args != null && args.length > 0)
            msg = String.format(msg, args);
        if (sLogger == null) {
            Log.e(tag, msg);
        } else {
            sLogger.e(tag, msg);
        }
    }
}
