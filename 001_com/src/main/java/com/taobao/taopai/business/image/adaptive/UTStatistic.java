/*
 * Builds a UT control hit for the page and control, adds each "key=value" argument as a property,
 * and sends the hit through the default tracker.
 */
package com.taobao.taopai.business.image.adaptive;

import com.taobao.taopai.business.image.adaptive.stat.Statistic;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * Reports the image editor's clicks as UT control hits.
 */
public class UTStatistic implements Statistic {

    @Override
    public void buttonClicked(String page, String control, String... args) {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, control);
        if (args != null) {
            for (String arg : args) {
                if (arg == null) {
                    continue;
                }
                // Splits at the first '='. Arguments without one, or starting with one, are
                // dropped, and later '=' signs stay in the value, e.g. "a=b=c" sets a to "b=c".
                int eq = arg.indexOf('=');
                if (eq > 0) {
                    builder.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
                }
            }
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
