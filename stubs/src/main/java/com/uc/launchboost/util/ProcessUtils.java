/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.launchboost.util;

public class ProcessUtils {
    public static boolean isMainProcess(android.app.Application a0) { return false; }
    public static String getCurrentProcessName(android.content.Context a0) { return null; }
}
