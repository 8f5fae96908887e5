/*
 * Holds fixed string names for the network stats module and monitor point, plus two further keys.
 */
package com.taobao.quatavio.appmonitor;

public class StatConstantManager {
    public static final String NET_STATS_MODULE = "NetModule";
    public static final String NET_STATS_MONITOR_POINT = "NetPoint";
    public static final String count = "count";
    public static final String City = "city";
}
