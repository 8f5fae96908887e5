package com.taobao.taopai.business.util;

import java.util.Locale;

/**
 * Conversions for showing values.
 */
public class ConvertUtils {

    /** Milliseconds as minutes and seconds, e.g. 75000 gives "01:15". */
    public static String makeTimeString(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
