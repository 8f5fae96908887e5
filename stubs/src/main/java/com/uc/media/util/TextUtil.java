/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.media.util;

public class TextUtil {
    public static boolean isEmpty(String a0) { return false; }
    public static Object formatTime(int a0) { return null; }
}
