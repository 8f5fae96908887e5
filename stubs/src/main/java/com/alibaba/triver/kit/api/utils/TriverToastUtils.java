/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.utils;

public class TriverToastUtils {
    public static void showToast(Object a0, String a1) {}
    public static void showLongToast(Object a0, String a1) {}
}
