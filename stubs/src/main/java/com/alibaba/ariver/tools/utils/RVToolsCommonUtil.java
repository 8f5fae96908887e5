/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.tools.utils;

public class RVToolsCommonUtil {
    /** Keeping the app alive in the background is a host feature the stand-in kernel does not have. */
    public static void disableKeepAlive(com.alibaba.ariver.app.api.App app) {}

    /** The number the text holds, or the default when it holds none. */
    public static long safeParseLong(String text, long defaultValue) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }
}
