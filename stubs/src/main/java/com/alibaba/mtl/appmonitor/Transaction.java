/* Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.*): registrations and commits are kept in memory (AppMonitor.records) and printed to logcat. */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

/** Times named measures between begin and end; each end commits a stat with the elapsed ms. */
public class Transaction {
    private final String module;
    private final String point;
    private final Map<String, Long> started = new HashMap<String, Long>();

    Transaction(String module, String point) {
        this.module = module;
        this.point = point;
    }

    public synchronized void begin(String measure) {
        started.put(measure, System.currentTimeMillis());
    }

    public void end(String measure) {
        Long start;
        synchronized (this) {
            start = started.remove(measure);
        }
        if (start != null) {
            AppMonitor.Stat.commit(module, point, DimensionValueSet.create(),
                    MeasureValueSet.create().setValue(measure, System.currentTimeMillis() - start));
        }
    }
}
