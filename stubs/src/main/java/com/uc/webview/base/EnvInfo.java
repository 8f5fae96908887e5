/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base;

public class EnvInfo {
    public static android.content.Context getContext() { return null; }
    public static boolean is64Bit() { return false; }
}
