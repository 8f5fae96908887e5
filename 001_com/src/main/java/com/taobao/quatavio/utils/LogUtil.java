/*
 * Wraps android.util.Log so that output appears only when GlobalVar.log equals "enable" (ignoring
 * case) or the manual flag is on. printD joins its arguments with ★ and prefixes the caller's
 * file, method and line. The tlog methods skip that gate and always forward to the AliHa
 * tLogService at error level, using a different prefix for each.
 */
package com.taobao.quatavio.utils;

import android.util.Log;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.taobao.quatavio.etc.GlobalVar;

public class LogUtil {
    public final static String DEFAULT_TAG = "shoppingstreet";
    /**
     * Computed once when the class loads; the isLogable() method re-reads GlobalVar.log on every
     * call instead.
     */
    public static boolean isLogable = false;

    static {
        isLogable = "enable".equalsIgnoreCase(GlobalVar.log);
    }

    /**
     * Turns logging on even when GlobalVar.log is not "enable"; a change takes effect on the next
     * isLogable() call.
     */
    public static boolean isManualLogable = false;

    public static boolean isLogable() {
        return "enable".equalsIgnoreCase(GlobalVar.log)|| isManualLogable;
    }

    /**
     * Logs the values together with the caller's file, method and line, split into chunks of 2000 characters.
     */
    public static void printD(Object... msg) {
        if (isLogable()) {
            StringBuilder message = new StringBuilder();
            // A null array (printD((Object[]) null)) logs "null".
            if (msg == null) {
                message.append("null");
            } else {
                // For ("a", 1) the loop builds "★a★1", and removing the first character gives
                // "a★1".
                for (Object ms : msg) {
                    message.append("★").append(ms);
                }
                // With no arguments nothing is appended, so there is no leading star to remove.
                if (message.length() > 0) {
                    message.deleteCharAt(0);
                }
            }
            try {
                StackTraceElement[] elements = Thread.currentThread().getStackTrace();
                String tag = null;
                // Index 3 is taken as printD's caller, after the stack-walking frames and printD
                // itself.
                if (elements != null && elements.length > 3) {
                    StackTraceElement element = elements[3];
                    if (element != null) {
                        String className = element.getFileName();
                        if (className == null) {
                            className = "Unkown";
                        } else {
                            // For "Foo.java" the tag becomes
                            // "com.taobao.quatavio.print_Foo".
                            className = className.replace(".java", "");
                        }
                        message.insert(0, "【" + className + "." + element.getMethodName() + "() line " + element.getLineNumber() + "】\n>>>[").append("]");
                        tag = className;
                    }
                }

                // Logcat cuts long entries, so a 4500-character message goes out as pieces of
                // 2000, 2000 and 500. When no caller frame was found, the tag is just
                // "com.taobao.quatavio.print".
                while (message.length() > 0) {
                    android.util.Log.v("com.taobao.quatavio.print" + (tag == null ? "" : ("_" + tag)), message.substring(0, Math.min(2000, message.length())).toString());
                    message.delete(0, 2000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @brief 获取调用堆栈
     */
    public static void printStackTrace() {
        // Logs every frame at error level under "Log_trace", including this method and the
        // stack-walking frames.
        if (isLogable()) {
            try {
                StackTraceElement[] elements = Thread.currentThread().getStackTrace();
                for (StackTraceElement element : elements) {
                    android.util.Log.e("Log_trace", element.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void printException(String tag, Throwable e) {
        if (isLogable()) {
            // The tag argument becomes the message text, while the log tag is always DEFAULT_TAG.
            Log.e(DEFAULT_TAG, tag, e);
        }
    }

    public static void logD(String tag, String log) {
        if (isLogable()) {
            // Debuggable builds log at debug level, and other builds raise the same text to info
            // level.
            if (SystemUtil.isDebuggable()) {
                Log.d(tag, CommonUtil.isNotEmpty(log) ? log : "");
            } else {
                Log.i(tag, CommonUtil.isNotEmpty(log) ? log : "");
            }
        }
    }

    public static void logD(String log) {
        if (isLogable()) {
            if (SystemUtil.isDebuggable()) {
                Log.d(DEFAULT_TAG, CommonUtil.isNotEmpty(log) ? log : "");
            } else {
                Log.i(DEFAULT_TAG, CommonUtil.isNotEmpty(log) ? log : "");
            }
        }
    }

    public static void logE(String tag, String log) {
        if (isLogable()) {
            Log.e(tag, CommonUtil.isNotEmpty(log) ? log : "");
        }
    }

    public static void logI(String tag, String log) {
        if (isLogable()) {
            Log.i(tag, CommonUtil.isNotEmpty(log) ? log : "");
        }
    }

    public static void logV(String tag, String log) {
        if (isLogable()) {
            Log.v(tag, CommonUtil.isNotEmpty(log) ? log : "");
        }
    }

    public static void logV(String tag, int log) {
        if (isLogable()) {
            Log.v(tag, CommonUtil.isNotEmpty(String.valueOf(log)) ? String.valueOf(log) : "");
        }
    }

    public static void logV(int log) {
        if (isLogable()) {
            Log.v(DEFAULT_TAG, CommonUtil.isNotEmpty(String.valueOf(log)) ? String.valueOf(log) : "");
        }
    }

    public static void logV(String log) {
        if (isLogable()) {
            Log.v(DEFAULT_TAG, CommonUtil.isNotEmpty(log) ? log : "");
        }
    }

    public static void logW(String tag, String log) {
        if (isLogable()) {
            Log.w(tag, CommonUtil.isNotEmpty(log) ? log : "");
        }
    }

    public static void logWtf(String tag, String log) {
        if (isLogable()) {
            Log.wtf(tag, CommonUtil.isNotEmpty(log) ? log : "");
        }
    }

    /**
     * None of the tlog methods are gated by isLogable; the level is told apart only by the first
     * argument.
     */
    public static void tlogD(String screen, String text) {
        AliHaAdapter.getInstance().tLogService.loge("[LogDebug]", screen, text);
    }

    public static void tlogE(String screen, String text) {
        AliHaAdapter.getInstance().tLogService.loge("[logError]", screen, text);
    }

    public static void tlogI(String screen, String text) {
        AliHaAdapter.getInstance().tLogService.loge("[LogInfo]", screen, text);
    }

    public static boolean isManualLogable() {
        return isManualLogable;
    }

    public static void setManualLogable(boolean manualLogable) {
        isManualLogable = manualLogable;
    }

    /** The same as {@link #logD(String, String)}. */
    public static void d(String tag, String log) {
        logD(tag, log);
    }
}
