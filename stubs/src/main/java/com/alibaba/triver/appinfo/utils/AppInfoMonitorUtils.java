/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.utils;

public class AppInfoMonitorUtils {
    public static void commitAppInfoSuccess(String appId, String version, String channel, long startTime, long endTime, Object extra) {}
    /** Reports a failed app-info request (app, version, channel, start and end time, error code and message, extras): tracking is plain. */
    public static void commitAppInfoError(String appId, String version, String channel, long startTime, long endTime,
                                          String errorCode, String errorMsg, Object extra) {}
    public static void monitorPreloadAppInfo(boolean success, String appId, Object errorCode, Object errorMsg, String source) {}
}
