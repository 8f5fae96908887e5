package com.quanoto.android.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the pages send them: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", or
 * milliseconds since 1970.
 */
public final class DateUtils {
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private DateUtils() {
    }

    /** The date the text names, or null when it names none. */
    public static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        text = text.trim();
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String f : FORMATS) {
            try {
                return new SimpleDateFormat(f, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return null;
    }
}
