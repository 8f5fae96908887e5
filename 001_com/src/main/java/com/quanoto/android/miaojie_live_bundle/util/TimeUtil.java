package com.quanoto.android.miaojie_live_bundle.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time texts of the live bundle. */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * The hour and minute ("HH:mm") of a time given as epoch milliseconds or as
     * "yyyy-MM-dd HH:mm[:ss]"; any other text is returned as it is, null as "".
     */
    public static String formatHM(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat out = new SimpleDateFormat("HH:mm", Locale.CHINA);
        if (TextUtils.isDigitsOnly(time)) {
            return out.format(new Date(Long.parseLong(time)));
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return out.format(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return time;
    }
}
