/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.utils;

public class AppInfoMonitorUtils {
    public static void commitAppInfoSuccess(String a0, String a1, String a2, long a3, long a4, Object a5) {}
    /** Reports a failed app-info request (app, version, channel, start and end time, error code and message, extras): tracking is plain. */
    public static void commitAppInfoError(String appId, String version, String channel, long startTime, long endTime,
                                          String errorCode, String errorMsg, Object extra) {}
    public static void monitorPreloadAppInfo(boolean a0, String a1, Object a2, Object a3, String a4) {}
}
