/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

/** Judges elements; the app's subclass says how. Findings go to the registered report service. */
public abstract class StableProbeService {
    public abstract StableProbeMonitorInfo monitorCombined(CombinedElement element);

    public abstract StableProbeMonitorInfo monitorIndependent(IndependentElement element);

    public abstract void daiComputer(RootNode rootNode, StableProbeDAIObsever observer);

    public void onTriggerReport(StableProbeMonitorInfo info) {
        StableProbeReportService report = StableProbeContainer.getInstance().get(StableProbeReportService.class);
        if (report != null && info != null) {
            report.onTriggerReport(info);
        }
    }
}
