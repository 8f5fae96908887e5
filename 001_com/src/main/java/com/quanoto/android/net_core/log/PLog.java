/*
 * Static logging facade over android.util.Log. Every call is gated on two process-wide switches,
 * and either one enables output. Messages rejected by ToolUtils.isNotEmpty are logged as an empty
 * string. When ToolUtils.isUserOS() is true, handleUserOSTag prefixes the tag with the application
 * package name, and the v and d variants are raised to Log.i. Callers only toggle the switches,
 * and no other state is kept.
 */
package com.quanoto.android.net_core.log;

import android.util.Log;

import com.quanoto.android.net_core.utils.ToolUtils;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.UUID;

public class PLog {

    /**
     * Starts true, so logging is on until setLogable(false) is called; even then isManualLogable
     * can keep it on.
     */
    private static boolean isLogable = true; // 日志开关
    private static boolean isManualLogable = false; // 手动打开的日志开关
    protected final static String DEFAULT_TAG = "pos_log";


    public static boolean isManualLogable() {
        return isManualLogable;
    }

    public static void setManualLogable(boolean isManualLogable) {
        PLog.isManualLogable = isManualLogable;
    }

    /**
     * Returns the OR of both switches, so setLogable(false) together with setManualLogable(true)
     * still logs.
     */
    public static boolean isLogable() {
        return isLogable || isManualLogable;
    }

    public static void setLogable(boolean logable) {
        isLogable = logable;
    }

    /**
     * On user OS the verbose line is written at info level under the prefixed tag; otherwise the
     * tag goes to Log.v unchanged.
     */
    public static void v(String tag, String message) {
        if (isLogable()) {
            if (ToolUtils.isUserOS()) {
                Log.i(handleUserOSTag(tag), !ToolUtils.isNotEmpty(message) ? "" : message);
            } else {
                Log.v(tag, !ToolUtils.isNotEmpty(message) ? "" : message);
            }
        }
    }

    /**
     * Logs only the exception's localized message, not its stack trace. A null class gives an
     * empty tag, and a null exception or message gives an empty message.
     */
    public static void e(Class pClass, Exception e) {
        if (isLogable()) {
            Log.e(handleUserOSTag(pClass != null ? pClass.getSimpleName() : ""),
                    !ToolUtils.isNotEmpty(e != null ? e.getLocalizedMessage() : null) ? "" : e.getLocalizedMessage());
        }
    }

	/**
	 * 打印异常
	 * @param pClass 发生异常的类
	 * @param error 异常
	 */
	public static void e(Class pClass, Throwable error) {
        if (isLogable()) {
            Log.e(handleUserOSTag(pClass != null ? pClass.getSimpleName() : ""),
                    !ToolUtils.isNotEmpty(error != null ? error.getLocalizedMessage() : null) ? "" : error.getLocalizedMessage());
        }
	}

    public static void e(String tag, String message) {
        if (isLogable()) {
            Log.e(handleUserOSTag(tag), !ToolUtils.isNotEmpty(message) ? "" : message);
        }
    }

    /**
     * This is the only error overload that hands the Throwable to Log.e, so the stack trace is
     * kept. msg is passed through without the empty-string substitution.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (isLogable()) {
            Log.e(handleUserOSTag(tag), msg, tr);
        }
    }

    public static void w(String tag, String message) {
        if (isLogable()) {
            Log.w(handleUserOSTag(tag), !ToolUtils.isNotEmpty(message) ? "" : message);
        }
    }

	public static void i(String tag, String message) {
        if (isLogable()) {
            Log.i(handleUserOSTag(tag), !ToolUtils.isNotEmpty(message) ? "" : message);
		}
	}

    public static void wtf(String tag, String message) {
        if (isLogable()) {
            Log.wtf(handleUserOSTag(tag), !ToolUtils.isNotEmpty(message) ? "" : message);
        }
    }

    public static void v(String message) {
        if (isLogable()) {
            if (ToolUtils.isUserOS()) {
                Log.i(handleUserOSTag(DEFAULT_TAG), !ToolUtils.isNotEmpty(message) ? "" : message);
            } else {
                Log.v(DEFAULT_TAG, !ToolUtils.isNotEmpty(message) ? "" : message);
            }
        }
    }

    /**
     * String.valueOf of an int is never empty, so the number is always logged as its digits; for
     * example, 42 is logged as "42".
     */
    public static void v(String tag, int message) {
        if (isLogable()) {
            if (ToolUtils.isUserOS()) {
                Log.i(handleUserOSTag(tag), !ToolUtils.isNotEmpty(String.valueOf(message)) ? "" : String.valueOf(message));
            } else {
                Log.v(tag, !ToolUtils.isNotEmpty(String.valueOf(message)) ? "" : String.valueOf(message));
            }
        }
    }

    public static void v(int message) {
        if (isLogable()) {
            if (ToolUtils.isUserOS()) {
                Log.i(handleUserOSTag(DEFAULT_TAG), !ToolUtils.isNotEmpty(String.valueOf(message)) ? "" : String.valueOf(message));
            } else {
                Log.v(DEFAULT_TAG, !ToolUtils.isNotEmpty(String.valueOf(message)) ? "" : String.valueOf(message));
            }
        }
    }

    public static void d(String message) {
        if (isLogable()) {
            if (ToolUtils.isUserOS()) {
                Log.i(handleUserOSTag(DEFAULT_TAG), !ToolUtils.isNotEmpty(message) ? "" : message);
            } else {
                Log.d(DEFAULT_TAG, !ToolUtils.isNotEmpty(message) ? "" : message);
            }
        }
    }

    public static void d(String tag, String message) {
        if (isLogable()) {
            if (ToolUtils.isUserOS()) {
                Log.i(handleUserOSTag(tag), !ToolUtils.isNotEmpty(message) ? "" : message);
            } else {
                Log.d(tag, !ToolUtils.isNotEmpty(message) ? "" : message);
            }
        }
    }

    /**
     * On user OS this returns the package name, a space, then the tag; for example, package
     * com.example.app and tag Net give "com.example.app Net". Otherwise it returns the tag as
     * given. IntimeRuntime.getApplication() is dereferenced without a null check in that branch.
     */
    private static String handleUserOSTag(String tag) {
        if (ToolUtils.isUserOS()) {
            return IntimeRuntime.getApplication().getPackageName() + " " + tag;
        }

        return tag;
    }


    /**
     * Produces a random UUID with its dashes removed: the 36-character form loses its 4 dashes and
     * becomes 32 hex characters.
     */
    private static String getUUID() {
        return ToolUtils.trim(UUID.randomUUID().toString()).replaceAll("-", "");
    }
}
