/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.utils;

public class MonitorUtils {
    public static void commitAppInfoSuccess(String a0, String a1, String a2, long a3, Object a4) {}
    public static void commitAppInfoError(String a0, String a1, String a2, long a3, String a4, String a5, Object a6) {}
}
