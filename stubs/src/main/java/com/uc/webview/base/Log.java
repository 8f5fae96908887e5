/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

public class Log {
    public static void d(String a0, String a1) {
        android.util.Log.d(a0, String.valueOf(a1));
    }
}
