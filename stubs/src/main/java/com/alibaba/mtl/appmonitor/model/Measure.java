/* Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.*): registrations and commits are kept in memory (AppMonitor.records) and printed to logcat. */
package com.alibaba.mtl.appmonitor.model;

/** A measure name, with an optional constant value and bounds. */
public class Measure {
    public final String name;
    public final Double constantValue;
    public final Double min;
    public final Double max;

    public Measure(String name) {
        this(name, null, null, null);
    }

    public Measure(String name, Double constantValue, Double min, Double max) {
        this.name = name;
        this.constantValue = constantValue;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }
}
