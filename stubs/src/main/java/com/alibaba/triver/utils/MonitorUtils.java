/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.utils;

public class MonitorUtils {
    public static void commitAppInfoSuccess(String appId, String appVersion, String channel, long startTime, Object extra) {}
    public static void commitAppInfoError(String appId, String appVersion, String channel, long startTime, String errorCode, String errorMsg, Object extra) {}
}
