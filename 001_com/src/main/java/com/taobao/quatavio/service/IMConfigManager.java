/*
 * Formats message times for display: a time before today's local midnight prints as "yy/MM/dd",
 * and any later time as "HH:mm".
 */
package com.taobao.quatavio.service;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IMConfigManager {
    public static Calendar getTodayCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing every field below a day gives today's local midnight, the cut-off that
        // long2StringDate uses.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static String long2StringDate(long date) {
        Calendar date_m = Calendar.getInstance();
        date_m.setTimeInMillis(date);
        Calendar todayCalendar = getTodayCalendar();
        // Today at 23:30 prints "23:30" and yesterday prints e.g. "24/05/01"; a future time also
        // prints as "HH:mm".
        if (date_m.before(todayCalendar)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd");
            return dateFormat.format(date_m.getTime());
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            return dateFormat.format(date_m.getTime());
        }
    }
}
