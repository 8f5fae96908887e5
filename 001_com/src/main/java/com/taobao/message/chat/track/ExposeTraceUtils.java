package com.taobao.message.chat.track;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * Exposure tracking of the chat pages: one custom hit per exposure, on the given page.
 */
public final class ExposeTraceUtils {

    private ExposeTraceUtils() {
    }

    /**
     * @param pageName   the page shown
     * @param name       what was exposed
     * @param arg1       an extra argument kept as "arg1" (may be null)
     * @param properties further properties (may be null)
     */
    public static void traceExpose(String pageName, String name, String arg1, Map<String, String> properties) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(name);
        builder.setEventPage(pageName);
        if (properties != null) {
            builder.setProperties(properties);
        }
        if (!TextUtils.isEmpty(arg1)) {
            builder.setProperty("arg1", arg1);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
