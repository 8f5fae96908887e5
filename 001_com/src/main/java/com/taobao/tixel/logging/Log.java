/*
 * Forwards the engine's log calls at five levels to one shared Logger, chosen lazily on first use:
 * the TLogLogger instance when it gives one, else the logcat logger. The plain forms pass the
 * message as it is, while the f forms first build it with String.format under Locale.US. Each
 * level has a form with a Throwable and a form without one, which passes null.
 */
package com.taobao.tixel.logging;

import java.util.Locale;

/**
 * The log of the video engine (tixel): to the app's log (TLog) when it can be reached, else to logcat. The f*
 * forms format their message with String.format (Locale.US) first.
 */
public final class Log {

    /**
     * Volatile so that a logger set or chosen on one thread is seen by the others; null means none
     * is chosen yet.
     */
    private static volatile Logger logger;

    private Log() {
    }

    /**
     * Double-checked locking: the field is read once into a local, and only when it is null is the
     * lock taken and the field checked again, so threads that start logging at once settle on one
     * logger.
     */
    private static Logger logger() {
        Logger l = logger;
        if (l == null) {
            synchronized (Log.class) {
                l = logger;
                if (l == null) {
                    l = TLogLogger.getInstance();
                    // A null from TLogLogger falls back to logcat.
                    if (l == null) {
                        l = LogcatLogger.getInstance();
                    }
                    logger = l;
                }
            }
        }
        return l;
    }

    /** Sends the log elsewhere (e.g. a test's own logger); null goes back to the default. */
    public static void setLogger(Logger l) {
        // No lock is needed here: the field is volatile, and a null makes the next log call choose
        // the default again.
        logger = l;
    }

    /**
     * A null format gives a null message, and no arguments leave the format untouched, so "100%"
     * with no arguments is logged as is rather than read as a conversion.
     */
    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return null;
        }
        try {
            return args == null || args.length == 0 ? fmt : String.format(Locale.US, fmt, args);
        } catch (RuntimeException e) {
            // A bad format or arguments that do not fit it, such as "%d" given a String, log the
            // raw format instead of throwing from a log call.
            return fmt;
        }
    }

    public static void d(String tag, String msg) {
        logger().d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        logger().d(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        logger().e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        logger().e(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        logger().i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        logger().i(tag, msg, t);
    }

    public static void v(String tag, String msg) {
        logger().v(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable t) {
        logger().v(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        logger().w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        logger().w(tag, msg, t);
    }

    /**
     * The message is formatted before the logger is called, so the work is done even if the logger
     * drops the level.
     */
    public static void fd(String tag, String fmt, Object... args) {
        logger().d(tag, format(fmt, args), null);
    }

    public static void fd(String tag, Throwable t, String fmt, Object... args) {
        logger().d(tag, format(fmt, args), t);
    }

    public static void fe(String tag, String fmt, Object... args) {
        logger().e(tag, format(fmt, args), null);
    }

    public static void fe(String tag, Throwable t, String fmt, Object... args) {
        logger().e(tag, format(fmt, args), t);
    }

    public static void fi(String tag, String fmt, Object... args) {
        logger().i(tag, format(fmt, args), null);
    }

    public static void fi(String tag, Throwable t, String fmt, Object... args) {
        logger().i(tag, format(fmt, args), t);
    }

    public static void fv(String tag, String fmt, Object... args) {
        logger().v(tag, format(fmt, args), null);
    }

    public static void fv(String tag, Throwable t, String fmt, Object... args) {
        logger().v(tag, format(fmt, args), t);
    }

    public static void fw(String tag, String fmt, Object... args) {
        logger().w(tag, format(fmt, args), null);
    }

    public static void fw(String tag, Throwable t, String fmt, Object... args) {
        logger().w(tag, format(fmt, args), t);
    }
}
