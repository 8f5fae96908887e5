/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.utils;

public class CommonExtKt {
    public static boolean isDebugMode() { return false; }
}
