/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.launchboost.util;

public class BoostLog {
    public static class BoostLogImp {
    }
    public static void i(String a0, String a1, int a2, int a3, int a4) {
        android.util.Log.i(a0, String.valueOf(a1) + " " + String.valueOf(a2) + " " + String.valueOf(a3) + " " + String.valueOf(a4));
    }
    public static void e(String a0, String a1) {
        android.util.Log.e(a0, String.valueOf(a1));
    }
    public static void w(String a0, String a1) {
        android.util.Log.w(a0, String.valueOf(a1));
    }
    public static void i(String a0, String a1, int a2) {
        android.util.Log.i(a0, String.valueOf(a1) + " " + String.valueOf(a2));
    }
    public static void i(String a0, String a1) {
        android.util.Log.i(a0, String.valueOf(a1));
    }
    public static void i(String a0, String a1, long a2, int a3, long a4, long a5) {
        android.util.Log.i(a0, String.valueOf(a1) + " " + String.valueOf(a2) + " " + String.valueOf(a3) + " " + String.valueOf(a4) + " " + String.valueOf(a5));
    }
    public static void w(String a0, String a1, String a2, String a3) {
        android.util.Log.w(a0, String.valueOf(a1) + " " + String.valueOf(a2) + " " + String.valueOf(a3));
    }
    public static void w(String a0, String a1, int a2) {
        android.util.Log.w(a0, String.valueOf(a1) + " " + String.valueOf(a2));
    }
    public static void w(String a0, String a1, boolean a2, Throwable a3, long a4, long a5, long a6) {
        android.util.Log.w(a0, String.valueOf(a1) + " " + String.valueOf(a2) + " " + String.valueOf(a3) + " " + String.valueOf(a4) + " " + String.valueOf(a5) + " " + String.valueOf(a6));
    }
    public static void d(String a0, String a1) {
        android.util.Log.d(a0, String.valueOf(a1));
    }
    public static void setBoostLogImp(Object a0) {}
}
