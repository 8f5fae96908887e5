/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import java.util.Locale;

public final class SizeFormatUtil {
    /** A byte count as "12.3K" or "4.5M" (bytes below 1K as K too). */
    public static String bytes2KOrM(long bytes) {
        if (bytes >= 1024L * 1024L) {
            return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fK", bytes / 1024f);
    }
}
