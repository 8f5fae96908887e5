/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.impl.data;

/** App-wide facts. */
public class GlobalStats {
    public static volatile boolean hasSplash;
}
