/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.utils;

public class RVToolsCommonUtil {
    public static void disableKeepAlive(com.alibaba.ariver.app.api.App a0) {}
    public static long safeParseLong(Object a0, long a1) { return 0; }
}
