/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.internal.stats;

/** Times in the stats' unit: seconds. */
public class StatTime {
    public static long fromMillis(long millis) {
        return millis / 1000;
    }
}
