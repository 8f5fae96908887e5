/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.internal.stats;

public class StatTime {
    public static long fromMillis(long a0) { return 0; }
}
