/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.utils;

public class DisplayUtils {
    public static int getTitleAndStatusBarHeight(android.app.Activity activity) { return 0; }
}
