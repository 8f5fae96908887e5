/* Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.*): registrations and commits are kept in memory (AppMonitor.records) and printed to logcat. */
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

/** Dimension values of one commit. */
public class DimensionValueSet {
    private final Map<String, String> values = new HashMap<String, String>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        values.put(name, value);
        return this;
    }

    public DimensionValueSet setMap(Map<String, String> map) {
        if (map != null) {
            values.putAll(map);
        }
        return this;
    }

    public Map<String, String> getMap() {
        return new HashMap<String, String>(values);
    }
}
