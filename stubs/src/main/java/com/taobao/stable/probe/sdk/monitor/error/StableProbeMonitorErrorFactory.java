/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.monitor.error;

import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

/** Makes findings with an error code. */
public class StableProbeMonitorErrorFactory {
    public static StableProbeElementMonitorInfo createMonitorInfo(int errorCode, CombinedElement element) {
        StableProbeElementMonitorInfo info = new StableProbeElementMonitorInfo(element);
        info.errorCode = errorCode;
        return info;
    }

    public static StableProbeElementMonitorInfo createMonitorInfo(int errorCode, IndependentElement element) {
        StableProbeElementMonitorInfo info = new StableProbeElementMonitorInfo(element);
        info.errorCode = errorCode;
        return info;
    }
}
