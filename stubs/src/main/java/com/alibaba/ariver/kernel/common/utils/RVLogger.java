/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.utils;

public class RVLogger {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }
    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, String.valueOf(message) + " " + String.valueOf(throwable));
    }
    public static void e(String tag, Throwable throwable) {
        android.util.Log.e(tag, "", throwable);
    }
    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
    public static void w(String message) {
        android.util.Log.w("RVLogger", String.valueOf(message));
    }
    public static void w(String tag, String message, Exception exception) {
        android.util.Log.w(tag, String.valueOf(message) + " " + String.valueOf(exception));
    }
    public static void printPerformanceLog(String tag, String message) {}
    public static void e(String message) {
        android.util.Log.e("RVLogger", String.valueOf(message));
    }
    public static void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }
}
