/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base.klog;

public interface KLogHandler {
    public static boolean isEnabled() { return false; }
    public static void postLogMessage(long time, int pid, int tid, int level, String tag, String message, Throwable error) {}
}
