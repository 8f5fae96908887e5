/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }
}
