/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.basic;

public class TMSLogger {
    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, String.valueOf(message) + " " + String.valueOf(throwable));
    }
    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}
