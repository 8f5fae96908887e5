/* Stand-in for the Themis mini-app container SDK (com.taobao.themis.*): web pages hand on to android.webkit.WebView. See README. */
package com.taobao.themis.kernel.basic;

public class TMSLogger {
    public static void e(String a0, String a1, Throwable a2) {
        android.util.Log.e(a0, String.valueOf(a1) + " " + String.valueOf(a2));
    }
    public static void e(String a0, String a1) {
        android.util.Log.e(a0, String.valueOf(a1));
    }
}
