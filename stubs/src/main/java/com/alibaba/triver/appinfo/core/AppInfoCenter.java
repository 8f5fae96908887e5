/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.core;

public class AppInfoCenter {
    public static void dataSync() {}
    public static void clearUnusedCache(long now) {}
}
