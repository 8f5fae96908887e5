/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.extension;

public class RVToolsBlankScreenExtension {
    public static boolean enableBlankScreenDetect(com.alibaba.ariver.app.api.App app) { return false; }
    public static void disableBlankScreenDetect(com.alibaba.ariver.app.api.App app) {}
}
