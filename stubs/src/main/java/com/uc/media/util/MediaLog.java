/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.media.util;

/** The media stack's log (android.util.Log). */
public class MediaLog {
    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    /** Logs at an android.util.Log priority (2 verbose ... 6 error). */
    public static void log(int priority, String tag, String msg) {
        android.util.Log.println(Math.max(android.util.Log.VERBOSE, Math.min(android.util.Log.ASSERT, priority)),
                tag, String.valueOf(msg));
    }
}
