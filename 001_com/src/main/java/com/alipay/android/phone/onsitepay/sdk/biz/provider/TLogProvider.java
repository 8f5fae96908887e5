/*
 * Routes SDK log calls to Android's Log under the fixed tag held in MODULE, prefixing each message
 * with the caller's tag and a space. appLog picks a level from a method-name string, while the
 * other methods each map to one Log level; the error overloads that take a Throwable pass it on so
 * Log records its stack trace.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import android.util.Log;

public class TLogProvider extends ILogProvider {
    public static final String MODULE = "[OnsitePaySDK][Java]";

    @Override
    public void appLog(String method, String message) {
        // Matching is exact and case-sensitive, and an unknown name falls through to info; appLog
        // always passes an empty tag, so the logged text starts with a single space.
        if ("appLog".equals(method)) {
            info("", message);

        } else if ("appLogDebug".equals(method) || "debug".equals(method)) {
            debug("", message);

        } else if ("appLogWarn".equals(method) || "warn".equals(method)) {
            warn("", message);

        } else if ("appLogError".equals(method) || "error".equals(method)) {
            error("", message);

        } else {
            // 默认为 info 日志
            info("", message);
        }
    }

    @Override
    public void verbose(String tag, String message) {
        Log.v(MODULE, tag + " " + message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(MODULE, tag + " " + message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(MODULE, tag + " " + message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(MODULE, tag + " " + message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(MODULE, tag + " " + message);
    }

    @Override
    public void error(String tag, Throwable t) {
        Log.e(MODULE, tag + " ", t);
    }

    @Override
    public void error(String tag, String message, Throwable t) {
        Log.e(MODULE, tag + " " + message, t);
    }

}
