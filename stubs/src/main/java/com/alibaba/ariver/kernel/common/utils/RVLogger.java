/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.kernel.common.utils;

public class RVLogger {
    public static void d(String a0, String a1) {
        android.util.Log.d(a0, String.valueOf(a1));
    }
    public static void e(String a0, String a1, Throwable a2) {
        android.util.Log.e(a0, String.valueOf(a1) + " " + String.valueOf(a2));
    }
    public static void e(String a0, Throwable a1) {
        android.util.Log.e(a0, "", a1);
    }
    public static void e(String a0, String a1) {
        android.util.Log.e(a0, String.valueOf(a1));
    }
    public static void w(String a0) {
        android.util.Log.w("RVLogger", String.valueOf(a0));
    }
    public static void w(String a0, String a1, Exception a2) {
        android.util.Log.w(a0, String.valueOf(a1) + " " + String.valueOf(a2));
    }
    public static void printPerformanceLog(String a0, String a1) {}
    public static void e(String a0) {
        android.util.Log.e("RVLogger", String.valueOf(a0));
    }
    public static void w(String a0, String a1) {
        android.util.Log.w(a0, String.valueOf(a1));
    }
}
