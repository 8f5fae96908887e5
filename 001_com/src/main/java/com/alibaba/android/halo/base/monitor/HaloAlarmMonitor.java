package com.alibaba.android.halo.base.monitor;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.alibaba.android.halo.monitor.AlarmMonitor;
import com.alibaba.android.halo.monitor.bean.ModuleInfo;

/**
 * The alarm monitor of one engine: its points carry the page's business info and go to the global
 * config's monitor adapter.
 */
public class HaloAlarmMonitor extends AlarmMonitor {
    protected HaloEngine haloEngine;
    protected HaloBusinessInfo haloBusinessInfo;

    /** Binds the monitor to its engine and page and starts the "render" process. */
    public HaloAlarmMonitor setUp(HaloEngine engine, HaloBusinessInfo businessInfo) {
        this.haloEngine = engine;
        this.haloBusinessInfo = businessInfo;
        if (businessInfo == null) {
            setUp(new ModuleInfo(com.alibaba.android.halo.base.monitor.AlarmMonitor.MODULE, "page_default", "", "", "", ""));
        } else {
            setUp(new ModuleInfo(businessInfo.getModule(), businessInfo.getPage(), businessInfo.getVersion(),
                    businessInfo.getBizCode(), businessInfo.getAppCode(), businessInfo.getPageId()));
        }
        progressStart("render", "commit");
        return this;
    }

    @Override
    protected void checkSetup() {
        if (moduleInfo == null) {
            throw new NullPointerException("moduleInfo为空");
        }
    }

    /** Sends through the engine's monitor adapter; without an engine, through the MonitorFactory's. */
    @Override
    public void commit(String module, String monitorPoint, String arg) {
        lastArg = arg;
        if (isDebug || !commitToRemote) {
            return;
        }
        if (haloEngine != null) {
            haloEngine.getGlobalConfig().getMonitorAdapter().commitSuccess(module, monitorPoint, arg);
        } else if (com.alibaba.android.halo.monitor.MonitorFactory.senderAdapter != null) {
            com.alibaba.android.halo.monitor.MonitorFactory.senderAdapter.commit(module, monitorPoint, arg);
        }
    }
}
