/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.basic.picker.library.util;

public class ScreenUtil {
    public static int getScreenHeight() { return 0; }
    public static int getScreenWidth() { return 0; }
    public static Object pxToDp(int px) { return null; }
}
