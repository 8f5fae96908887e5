/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.impl.processor.launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Share of a page that must be drawn for it to count as visible, by class name. */
public class PageCalculateThreshold {
    public static final Map<String, Float> visiblePercents = new ConcurrentHashMap<String, Float>();

    public static void setPageVisiblePercent(String page, float percent) {
        visiblePercents.put(page, percent);
    }
}
