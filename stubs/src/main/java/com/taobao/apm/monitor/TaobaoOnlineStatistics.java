/* Stand-in for the APM monitor (com.taobao.apm.monitor.*): keeps its settings; it measures nothing. */
package com.taobao.apm.monitor;

/** Statistics switches. */
public class TaobaoOnlineStatistics {
    public static volatile boolean sTestAppMonitorLog;
}
