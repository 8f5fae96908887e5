/* Stand-in for the media SDK (com.taobao.media.*): time formatting. See README. */
package com.taobao.media;

import java.util.Locale;

public class MediaTimeUtils {
    /** Milliseconds as mm:ss, or h:mm:ss from an hour on. */
    public static String msStringForTime(int ms) {
        int totalSeconds = Math.max(0, ms) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
