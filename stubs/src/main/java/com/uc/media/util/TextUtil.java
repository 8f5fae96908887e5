/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.media.util;

import java.util.Locale;

/** Text helpers of the media stack. */
public class TextUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour on; a negative time gives "--:--". */
    public static String formatTime(int millis) {
        if (millis < 0) {
            return "--:--";
        }
        int seconds = millis / 1000;
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
