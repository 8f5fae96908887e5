/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.utils;

public class TRiverUrlUtils {
    public static boolean isShop(com.alibaba.ariver.app.api.App app) { return false; }
}
