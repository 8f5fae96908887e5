/* Stand-in for the video SDK (com.taobao.avplayer.*, classes the tree does not hold). See README. */
package com.taobao.avplayer.utils;

import java.util.Locale;

/** Numbers as the player shows them. */
public class DWNumberUtils {
    /** A play count: as it is below ten thousand, else in ten-thousands with one decimal ("1.2万"). */
    public static StringBuilder getFormatPlayTimes(long times) {
        if (times < 10000) {
            return new StringBuilder().append(times);
        }
        return new StringBuilder(String.format(Locale.ROOT, "%.1f", times / 10000d)).append("万");
    }
}
