/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;

/** Reports findings; the app's subclass says where. */
public abstract class StableProbeReportService {
    public abstract void onTriggerReport(StableProbeMonitorInfo info);
}
