/* Stand-in for the video SDK's image picker helpers (com.taobao.taopai.business.share.imgpicker.utils): durations as text. See README. */
package com.taobao.taopai.business.share.imgpicker.utils;

import java.util.Locale;

public final class TimeUtils {

    /** A duration in seconds as minutes and seconds, e.g. 75 gives "01:15". */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
