/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.utils;

public class CommonUtils {
    public static long getCacheClearCheckTime() { return 0; }
    public static boolean closeAppInfoPreload() { return false; }
    public static long getAppInfoPreloadCheckTime() { return 0; }
}
