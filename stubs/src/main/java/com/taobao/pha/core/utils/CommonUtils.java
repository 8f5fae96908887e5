/* Stand-in for the PHA container SDK (com.taobao.pha.*): pages hand on to android.webkit.WebView. See README. */
package com.taobao.pha.core.utils;

public class CommonUtils {
    public static Object assembleUserAgent() { return null; }
    public static String getPagePid(android.net.Uri a0) { return null; }
    public static String getUrlKey(String a0) { return null; }
    public static int parseColor(String a0) { return 0; }
    public static float getScreenWidth() { return 0; }
    public static boolean isApkDebug() { return false; }
    public static int dp2px(int a0) { return 0; }
}
