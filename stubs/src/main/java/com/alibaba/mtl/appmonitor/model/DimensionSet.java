/* Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.*): registrations and commits are kept in memory (AppMonitor.records) and printed to logcat. */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The dimension names of a stat point. */
public class DimensionSet {
    private final List<String> dimensions = new ArrayList<String>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(Collection<String> names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String name : names) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public DimensionSet addDimension(String name) {
        if (name != null && !dimensions.contains(name)) {
            dimensions.add(name);
        }
        return this;
    }

    public List<String> getDimensions() {
        return new ArrayList<String>(dimensions);
    }
}
