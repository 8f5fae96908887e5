/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;

/** Registers the app's services in the container. */
public class StableProbeRegistService {
    private static final StableProbeRegistService INSTANCE = new StableProbeRegistService();
    private volatile boolean logSwitch;
    private volatile Object monitorService;

    public static StableProbeRegistService getInstance() {
        return INSTANCE;
    }

    public void registStableProbeService(StableProbeService service) {
        StableProbeContainer.getInstance().put(StableProbeService.class, service);
    }

    public void registStableProbeReportService(StableProbeReportService service) {
        StableProbeContainer.getInstance().put(StableProbeReportService.class, service);
    }

    /** Keeps the app's monitor service. */
    public void registStableProbeMonitorService(Object service) {
        monitorService = service;
    }

    public void registStableProbeConfig(boolean logSwitch) {
        this.logSwitch = logSwitch;
    }
}
