/*
 * Logging helpers gated by GlobalVar.log: each android.util.Log call runs only when that value
 * equals enable, ignoring case, and a message CommonUtil.isNotEmpty rejects goes out as an empty
 * string. printD prefixes the caller's file, method and line and splits long text into chunks. The
 * tlog methods forward to TLog under a fixed module with no gate.
 */
package com.taobao.quatavio.utils;

import android.util.Log;

import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.tao.log.TLog;

/**
 * 日志工具类
 */

public class MJLogUtil {

    private static final String DEFAULT_TAG = "miaojie_log";
    private static final String DEFAULT_MODULE = "MJ_TLOG";
    public static final String LOGIN_TAG = "MJ_LOGIN_TAG";

    /**
     * 判断打开日志环境
     */
    public static boolean isLogable() {
        return "enable".equalsIgnoreCase(GlobalVar.log);
    }

    public static void printStackTrace() {
        if (isLogable()) {
            try {
                // Logs every frame of the current thread at error priority, including frames
                // inside this helper.
                StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    Log.e("Log_trace", stackTraceElement.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @category error
     */
    public static void logE(String tag, String message) {
        if (isLogable()) {
            Log.e(tag, CommonUtil.isNotEmpty(message) ? message : "");
        }
    }

    /**
     * @category warning
     */
    public static void logW(String tag, String message) {
        if (isLogable()) {
            Log.w(tag, CommonUtil.isNotEmpty(message) ? message : "");
        }
    }

    /**
     * @category verbose
     */
    public static void logV(String message) {
        if (isLogable()) {
            Log.v(DEFAULT_TAG, CommonUtil.isNotEmpty(message) ? message : "");
        }
    }

    /**
     * @category verbose
     */
    public static void logV(String tag, String message) {
        if (isLogable()) {
            Log.v(tag, CommonUtil.isNotEmpty(message) ? message : "");
        }
    }

    /**
     * 调试包输出 debug 日志，否则输出 info 日志
     */
    public static void logD(String message) {
        if (isLogable()) {
            if (SystemUtil.isDebuggable()) {
                Log.d(DEFAULT_TAG, CommonUtil.isNotEmpty(message) ? message : "");
            } else {
                Log.i(DEFAULT_TAG, CommonUtil.isNotEmpty(message) ? message : "");
            }

        }
    }

    /**
     * @category debug
     */
    public static void logD(String tag, String message) {
        if (isLogable()) {
            if (SystemUtil.isDebuggable()) {
                Log.d(tag, CommonUtil.isNotEmpty(message) ? message : "");
            } else {
                Log.i(tag, CommonUtil.isNotEmpty(message) ? message : "");
            }
        }
    }

    /**
     * @category info
     */
    public static void logI(String tag, String message) {
        if (isLogable()) {
            Log.i(tag, CommonUtil.isNotEmpty(message) ? message : "");
        }
    }

    /**
     * @category verbose
     */
    public static void logV(String tag, int message) {
        if (isLogable()) {
            // String.valueOf of an int is never empty, so the number is always logged as text.
            Log.v(tag, CommonUtil.isNotEmpty(String.valueOf(message)) ? String.valueOf(message) : "");
        }
    }

    /**
     * 对打印的信息做一个简单包装
     *
     * @param arg
     */
    public static void printD(Object... arg) {

        if (isLogable()) {
            // Each argument gets a leading star and the first character is then deleted, so
            // printD("a", 1) builds a★1; a null array logs null.
            StringBuilder args = new StringBuilder();
            if (arg != null) {
                for (Object object : arg) {
                    args.append("★").append(object);
                }
                if (args.length() > 0) {
                    args.deleteCharAt(0);
                }
            } else {
                args.append("null");
            }
            try {

                StackTraceElement[] traces = Thread.currentThread().getStackTrace();
                String source = null;
                if (traces != null && traces.length > 3) {
                    StackTraceElement targetStackTrace = traces[3];
                    if (targetStackTrace != null) {
                        String fileName = targetStackTrace.getFileName();
                        if (fileName == null) {
                            source = "Unkown";
                        } else {
                            source = fileName.replace(".java", "");
                        }
                        args.insert(0, "【" + source + "." + targetStackTrace.getMethodName() + "() line " + targetStackTrace.getLineNumber() + "】\n>>>[").append("]");
                    }
                }

                // 按最大长度分段输出
                int maxlength = 2000;
                // At most 2000 characters go to each Log.v call: 4500 characters become chunks of
                // 2000, 2000 and 500, under a tag ending in an underscore plus the source when one
                // was found.
                while (args.length() > 0) {
                    Log.v("com.taobao.quatavio.print" + ((source == null) ? "" : "_" + source), args.substring(0, Math.min(maxlength, args.length())));
                    args.delete(0, maxlength);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打印异常
     */
    public static void printException(String logs, Throwable throwable) {
        if (isLogable()) {
            Log.e("miaojie_log", logs, throwable);
        }
    }

    /**
     * The tlog methods skip isLogable and always hand the message to TLog with DEFAULT_MODULE as
     * the module.
     */
    public static void tlogE(String subModule, String msg) {
        TLog.loge(DEFAULT_MODULE, subModule, msg);
    }

    public static void tlogD(String subModule, String msg) {
        TLog.logd(DEFAULT_MODULE, subModule, msg);
    }

    public static void tlogI(String subModule, String msg) {
        TLog.logi(DEFAULT_MODULE, subModule, msg);
    }
}
