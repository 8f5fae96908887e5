/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.media.util;

public class MediaLog {
    public static void debug(String a0, String a1) {
        android.util.Log.d(a0, String.valueOf(a1));
    }
    public static void info(String a0, String a1) {
        android.util.Log.i(a0, String.valueOf(a1));
    }
    public static void log(int a0, String a1, String a2) {}
}
