/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.adapter.module.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the calendar module takes them from pages. */
public class DateUtils {

    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" (or without seconds, or a date alone) in the device's time zone,
     * or milliseconds since 1970; anything else (or null) gives null.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.matches("\\d{10,}")) {
            return new Date(Long.parseLong(s));
        }
        for (String format : FORMATS) {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.ENGLISH);
            f.setLenient(false);
            try {
                return f.parse(s);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
