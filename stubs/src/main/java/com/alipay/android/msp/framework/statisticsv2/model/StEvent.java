/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.statisticsv2.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One statistics event: its attributes and the statistics noted on it. */
public class StEvent {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public StEvent() {
    }

    public StEvent(String target, String type, String action) {
        attributes.put("target", target);
        attributes.put("type", type);
        attributes.put("action", action);
    }

    public synchronized void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized void onStatistic(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized String getAttribute(String key) {
        return attributes.get(key);
    }
}
