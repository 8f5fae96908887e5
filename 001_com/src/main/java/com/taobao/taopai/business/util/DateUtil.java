package com.taobao.taopai.business.util;

import java.util.Locale;

/**
 * Time texts for the recording and playing screens.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Minutes, seconds and hundredths of a second, as "MM:SS.CC": 65432 ms gives "01:05.43".
     */
    public static String formatElapsedCentiseconds(long elapsedMillis) {
        if (elapsedMillis < 0) {
            elapsedMillis = 0;
        }
        long centiseconds = elapsedMillis / 10;
        long seconds = centiseconds / 100;
        return String.format(Locale.ROOT, "%02d:%02d.%02d", seconds / 60, seconds % 60, centiseconds % 100);
    }
}
