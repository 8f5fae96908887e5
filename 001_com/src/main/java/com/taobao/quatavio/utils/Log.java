package com.taobao.quatavio.utils;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * 日志输出类，负责输出日志
 */
public class Log {
    /**
     * Priority constant for debug logging.
     */
    public static final int DEBUG = 3;

    /**
     * Priority constant for info logging.
     */
    public static final int INFO = 4;

    /**
     * Priority constant for warning logging.
     */
    public static final int WARN = 5;

    /**
     * Priority constant for error logging.
     */
    public static final int ERROR = 6;
    /**
     * Priority constant for verbose logging.
     */
    public static final int VERBOSE = 2;
    /**
     * Priority constant for assert logging.
     */
    public static final int ASSERT = 7;

    /**
     * Send an INFO log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
        // String-tag overloads with no Throwable, and e/w with one, go to the TLog adapter with no
        // debug check.
        AdapterForTLog.logi(tag, msg);
    }

    /**
     * Send an {#link #ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        AdapterForTLog.loge(tag, msg);
    }

    /**
     * Send a {#link #ERROR} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void e(String tag, String msg, Throwable tr) {
        AdapterForTLog.loge(tag, msg, tr);
    }

    /**
     * Send an {#link #DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        AdapterForTLog.logd(tag, msg);
    }

    /**
     * Send a {#link #WARN} log message
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg) {
        AdapterForTLog.logw(tag, msg);
    }

    /*
     * Send a {#link #WARN} log message with thrown exception.
     * @param tr An exception to log
     */
    public static void w(String tag, Throwable tr) {
        // Unlike the other String-tag overloads, this one writes straight to logcat and ignores
        // Global.isDebug().
        android.util.Log.w(tag, tr);
    }

    /**
     * Send a {#link #WARN} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void w(String tag, String msg, Throwable tr) {
        AdapterForTLog.logw(tag, msg, tr);
    }

    /**
     * Send a {#link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        AdapterForTLog.logv(tag, msg);
    }

    /**
     * Send a {#link #VERBOSE} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void v(String tag, String msg, Throwable tr) {
        // Writes straight to logcat, and only when Global.isDebug() is true; a null msg is dropped
        // silently.
        if (Global.isDebug() && msg != null) {
            android.util.Log.v(tag, msg, tr);
        }
    }

    /**
     * Send an INFO log message.
     *
     * @param clazz The class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     */
    public static void i(Class<?> clazz, String msg) {
        // Class-keyed overloads use the class's simple name as the tag, write only when
        // Global.isDebug() is true, skip null messages, and never reach TLog.
        if (Global.isDebug() && msg != null) {
            android.util.Log.i(clazz.getSimpleName(), msg);
        }
    }

    /**
     * Send an {#link #ERROR} log message.
     *
     * @param clazz The class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     */
    public static void e(Class<?> clazz, String msg) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.e(clazz.getSimpleName(), msg);
        }
    }

    /**
     * Send a {#link #ERROR} log message and log the exception.
     *
     * @param clazz The class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     * @param tr    An exception to log
     */
    public static void e(Class<?> clazz, String msg, Throwable tr) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.e(clazz.getSimpleName(), msg, tr);
        }
    }

    /**
     * Send an {#link #DEBUG} log message.
     *
     * @param clazz The class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     */
    public static void d(Class<?> clazz, String msg) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.d(clazz.getSimpleName(), msg);
        }
    }

    /**
     * Send a {#link #WARN} log message
     *
     * @param clazz The class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     */
    public static void w(Class<?> clazz, String msg) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.w(clazz.getSimpleName(), msg);
        }
    }

    /**
     * Send a {#link #WARN} log message and log the exception
     *
     * @param clazz The class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     * @param tr    An exception to log
     */
    public static void w(Class<?> clazz, String msg, Throwable tr) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.w(clazz.getSimpleName(), msg, tr);
        }
    }

    /**
     * Send a {#link #VERBOSE} log message.
     *
     * @param clazz The class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     */
    public static void v(Class<?> clazz, String msg) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.v(clazz.getSimpleName(), msg);
        }
    }

    /**
     * Send a {#link #VERBOSE} log message and log the exception.
     *
     * @param clazz The class or activity where the log call occurs.
     * @param msg   The message you would like logged.
     * @param tr    An exception to log
     */
    public static void v(Class<?> clazz, String msg, Throwable tr) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.v(clazz.getSimpleName(), msg, tr);
        }
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable
     *
     * @param tr An exception to log
     */
    public static String getStackTraceString(Exception tr) {
        // Delegates to the platform helper; only Exception is accepted here, not every Throwable.
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * Same debug-only, non-null rule as the Class overloads, but with a caller-given tag.
     */
    public static void i(String tag, String msg, Throwable e) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.i(tag, msg, e);
        }
    }

    /**
     * Unlike d(tag, msg), this overload bypasses TLog and is silent outside debug builds.
     */
    public static void d(String tag, String msg, Throwable e) {
        if (Global.isDebug() && msg != null) {
            android.util.Log.d(tag, msg, e);
        }
    }
}
