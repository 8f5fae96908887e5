/* Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.*): registrations and commits are kept in memory (AppMonitor.records) and printed to logcat. */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The measures of a stat point. */
public class MeasureSet {
    private final List<Measure> measures = new ArrayList<Measure>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public static MeasureSet create(Collection<String> names) {
        MeasureSet set = new MeasureSet();
        if (names != null) {
            for (String name : names) {
                set.addMeasure(name);
            }
        }
        return set;
    }

    public MeasureSet addMeasure(String name) {
        return addMeasure(new Measure(name));
    }

    public MeasureSet addMeasure(Measure measure) {
        if (measure != null) {
            measures.add(measure);
        }
        return this;
    }

    public List<String> getMeasureNames() {
        List<String> names = new ArrayList<String>();
        for (Measure m : measures) {
            names.add(m.getName());
        }
        return names;
    }
}
