/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base.klog;

public interface KLogHandler {
    public static boolean isEnabled() { return false; }
    public static void postLogMessage(long a0, int a1, int a2, int a3, String a4, String a5, Throwable a6) {}
}
