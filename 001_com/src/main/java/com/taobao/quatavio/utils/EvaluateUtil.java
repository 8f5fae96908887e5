package com.taobao.quatavio.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest times of events (such as logins) under a tag, for deciding when to ask the user
 * to rate the app.
 */
public class EvaluateUtil {

    private static final String PREFIX = "evaluate_tag_";

    /** Adds {@code time} to the tag's times, keeping only the newest {@code keep} of them. */
    public static synchronized void writeTag(String tag, long time, int keep) {
        List<Long> times = readTag(tag);
        times.add(time);
        while (keep > 0 && times.size() > keep) {
            times.remove(0);
        }
        StringBuilder sb = new StringBuilder();
        for (Long t : times) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(t);
        }
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().putString(PREFIX + tag, sb.toString()).apply();
    }

    /** The tag's kept times, oldest first. */
    public static synchronized List<Long> readTag(String tag) {
        List<Long> times = new ArrayList<Long>();
        SharedPreferences prefs = SharePreferenceHelper.getInstance().getSharedPreferences();
        String stored = prefs.getString(PREFIX + tag, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String part : stored.split(",")) {
                try {
                    times.add(Long.parseLong(part));
                } catch (NumberFormatException e) {
                    // a damaged entry is left out
                }
            }
        }
        return times;
    }
}
