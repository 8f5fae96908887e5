/* Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.*): registrations and commits are kept in memory (AppMonitor.records) and printed to logcat. */
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

/** Measure values of one commit. */
public class MeasureValueSet {
    private final Map<String, Double> values = new HashMap<String, Double>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        values.put(name, value);
        return this;
    }

    public Map<String, Double> getMap() {
        return new HashMap<String, Double>(values);
    }
}
