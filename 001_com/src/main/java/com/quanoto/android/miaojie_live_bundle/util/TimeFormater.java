package com.quanoto.android.miaojie_live_bundle.util;

import java.util.Locale;

/**
 * Play times as the replay bar shows them.
 */
public final class TimeFormater {

    private TimeFormater() {
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; a negative time counts as 0.
     */
    public static String formatMs(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
