/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.appinfo.utils;

public class AppInfoConfigUtils {
    public static boolean isAppHasNewPublish(Object appInfo, Object a1, Object lastRequestTimeStamp) { return false; }
}
