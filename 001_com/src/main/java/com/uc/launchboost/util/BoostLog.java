package com.uc.launchboost.util;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The launch-boost log: a message with optional String.format arguments, to logcat, or to the
 * host's {@link BoostLogImp} once one is set.
 */
public class BoostLog {

    /** A host's log sink; each method gets the tag and the formatted message. */
    public static class BoostLogImp {
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    }

    private static volatile BoostLogImp imp = new BoostLogImp();

    public static void setBoostLogImp(BoostLogImp logImp) {
        imp = logImp == null ? new BoostLogImp() : logImp;
    }

    public static void d(String tag, String fmt, Object... args) {
        imp.d(tag, format(fmt, args));
    }

    public static void i(String tag, String fmt, Object... args) {
        imp.i(tag, format(fmt, args));
    }

    public static void w(String tag, String fmt, Object... args) {
        imp.w(tag, format(fmt, args));
    }

    public static void e(String tag, String fmt, Object... args) {
        imp.e(tag, format(fmt, args));
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null || args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        try {
            return String.format(fmt, args);
        } catch (IllegalFormatException e) {
            return fmt;
        }
    }
}
