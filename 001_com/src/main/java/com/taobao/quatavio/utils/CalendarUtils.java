package com.taobao.quatavio.utils;

import java.util.Calendar;

/**
 * Time-of-day checks.
 */
public class CalendarUtils {

    /**
     * Whether the time now lies in [start, end), both given as minutes after midnight (600 is
     * 10:00). A range whose end is before its start runs over midnight.
     */
    public static boolean withinTheTime(int startMinute, int endMinute) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (startMinute <= endMinute) {
            return minute >= startMinute && minute < endMinute;
        }
        return minute >= startMinute || minute < endMinute;
    }
}
