/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.utils;

public class AppInfoConfigUtils {
    public static boolean isAppHasNewPublish(Object a0, Object a1, Object a2) { return false; }
}
