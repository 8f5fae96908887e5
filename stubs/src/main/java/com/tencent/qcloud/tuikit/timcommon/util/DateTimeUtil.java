/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtil {
    /** "HH:mm" for today, "MM/dd" for this year, "yyyy/MM/dd" before; "" for null. */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy/MM/dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM/dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
