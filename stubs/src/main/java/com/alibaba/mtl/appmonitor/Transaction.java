/* Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.*): registrations and commits are kept in memory (AppMonitor.records) and printed to logcat. */
package com.alibaba.mtl.appmonitor;

import java.util.HashMap;
import java.util.Map;

/** A timed stat point: keeps when each named measure began. */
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
}
