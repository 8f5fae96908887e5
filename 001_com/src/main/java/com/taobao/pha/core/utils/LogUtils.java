/*
 * Sends log messages to Android Logcat and, optionally, to a log handler held by the PHA global
 * instance. Every public method first asks loggable(). When logging is allowed, the message goes
 * to Logcat, and also to the handler if one is set and SHOW_LOG_EXTERNAL is true. The two-argument
 * overloads use the given tag and fall back to the class default tag when it is null or empty.
 */
package com.taobao.pha.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHAGlobal;

public class LogUtils {
    private static final String TAG = "pha_android";
    /**
     * Consulted only when the APK is not a debug build and no log handler is registered; a
     * registered handler overrides it.
     */
    public static boolean SHOW_LOG;
    /**
     * Controls only forwarding to the handler; Logcat output depends on loggable() alone.
     */
    public static boolean SHOW_LOG_EXTERNAL;

    public static void logd(String msg) {
        if(loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            // The handler is called before Logcat, so if it throws, the Logcat line is not
            // written.
            if(logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.logd(msg);
            }
            Log.d(TAG, msg);
        }
    }

    public static void loge(String msg) {
        if(loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if(logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.loge(msg);
            }
            Log.e(TAG, msg);
        }
    }

    /**
     * Decision order: a debug APK always logs; otherwise a registered handler decides; otherwise
     * SHOW_LOG. For example, in a release build with a handler whose loggable() returns false,
     * nothing is logged even when SHOW_LOG is true.
     */
    private static boolean loggable() {
        if (CommonUtils.isApkDebug()) {
            return true;
        }

        ILogHandler handler = PHAGlobal.instance().logHandler();
        if (handler != null) {
            return handler.loggable();
        }
        return SHOW_LOG;
    }

    public static void logi(String msg) {
        if (loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if (logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.logi(msg);
            }
            Log.i(TAG, msg);
        }
    }

    public static void logw(String msg) {
        if(loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if(logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.logw(msg);
            }
            Log.w(TAG, msg);
        }
    }

    public static void logd(String tag, String msg) {
        if(loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if(logHandler != null && SHOW_LOG_EXTERNAL) {
                // TextUtils.isEmpty treats null and an empty string alike, so both send the
                // message under the default tag, to the handler and to Logcat.
                logHandler.logd(!TextUtils.isEmpty(tag)?tag:TAG, msg);
            }
            Log.d(!TextUtils.isEmpty(tag)?tag:TAG, msg);
        }
    }

    public static void loge(String tag, String msg) {
        if(loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if(logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.loge(!TextUtils.isEmpty(tag)?tag:TAG, msg);
            }
            Log.e(!TextUtils.isEmpty(tag)?tag:TAG, msg);
        }
    }

    public static void logi(String tag, String msg) {
        if(loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if(logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.logi(!TextUtils.isEmpty(tag)?tag:TAG, msg);
            }
            Log.i(!TextUtils.isEmpty(tag)?tag:TAG, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if(loggable()) {
            ILogHandler logHandler = PHAGlobal.instance().logHandler();
            if(logHandler != null && SHOW_LOG_EXTERNAL) {
                logHandler.logw(!TextUtils.isEmpty(tag)?tag:TAG, msg);
            }
            Log.w(!TextUtils.isEmpty(tag)?tag:TAG, msg);
        }
    }
}
