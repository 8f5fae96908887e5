/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

/** Where monitor reports go. */
public interface MonitorProvider {
    void fullLink(FullLinkParam param);

    void daiMonitor(DaiMonitorParam param);

    void monitorError(MonitorErrorParam param);
}
