/*
 * Forwards every log call, at the matching level, to the log provider obtained from the OspManager
 * singleton. The provider is fetched anew on each call rather than cached here. These methods,
 * including the ones that FileUtils and JsonUtils reach, therefore depend on OspManager.get()
 * being usable whenever they run.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.utils;

import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;

/**
 * 日志显示工具
 */
public class LogUtils {

    public static void verbose(String tag, String message) {
        OspManager.get().getLogProvider().verbose(tag, message);
    }

    public static void debug(String tag, String message) {
        OspManager.get().getLogProvider().debug(tag, message);
    }

    public static void info(String tag, String message) {
        OspManager.get().getLogProvider().info(tag, message);
    }

    public static void warn(String tag, String message) {
        OspManager.get().getLogProvider().warn(tag, message);
    }

    public static void error(String tag, String message) {
        OspManager.get().getLogProvider().error(tag, message);
    }

    public static void error(String tag, Throwable tr) {
        OspManager.get().getLogProvider().error(tag, tr);
    }

    public static void error(String tag, String message, Throwable tr) {
        OspManager.get().getLogProvider().error(tag, message, tr);
    }
}
