/* Stand-in for the Halo monitor's sender (com.alibaba.android.halo.monitor.sender): sends nothing. See README. */
package com.alibaba.android.halo.monitor.sender;

import android.content.Context;

import com.alibaba.android.halo.base.plugin.HaloMonitorAdapter;
import com.alibaba.android.halo.monitor.MonitorFactory;

/**
 * Receives the engine's alarm points. Nothing is sent anywhere.
 */
public class ArmsMonitorSenderAdapter implements MonitorFactory.SenderAdapter, HaloMonitorAdapter {
    private final Context context;

    public ArmsMonitorSenderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void commit(String module, String monitorPoint, String arg) {
    }

    @Override
    public void commitSuccess(String module, String monitorPoint) {
    }

    @Override
    public void commitSuccess(String module, String monitorPoint, String arg) {
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
    }

    @Override
    public void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
    }
}
