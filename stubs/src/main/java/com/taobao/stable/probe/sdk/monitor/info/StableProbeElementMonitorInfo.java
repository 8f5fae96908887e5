/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.monitor.info;

import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

/** A finding about one element. */
public class StableProbeElementMonitorInfo extends StableProbeMonitorInfo {
    protected IndependentElement iElement;
    protected CombinedElement cElement;

    public StableProbeElementMonitorInfo(IndependentElement iElement) {
        this.iElement = iElement;
    }

    public StableProbeElementMonitorInfo(CombinedElement cElement) {
        this.cElement = cElement;
    }
}
