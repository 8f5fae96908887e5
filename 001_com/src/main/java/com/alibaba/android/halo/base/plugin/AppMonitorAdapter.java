/*
 * Implements HaloMonitorAdapter by forwarding every success or failure report to AppMonitor.Alarm.
 * It passes the same arguments in the same order and adds no logic of its own.
 */
package com.alibaba.android.halo.base.plugin;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class AppMonitorAdapter implements HaloMonitorAdapter {

    @Override
    public void commitSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    @Override
    public void commitSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    /**
     * The overload with arg forwards the extra argument between monitorPoint and the error
     * details, matching the Alarm call's order.
     */
    @Override
    public void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module,monitorPoint, arg, errorCode, errorMsg);
    }
}
