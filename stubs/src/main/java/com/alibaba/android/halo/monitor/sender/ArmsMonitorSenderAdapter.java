/* Stand-in for the Halo monitor's sender (com.alibaba.android.halo.monitor.sender): keeps what it is given. See README. */
package com.alibaba.android.halo.monitor.sender;

import android.content.Context;

import com.alibaba.android.halo.base.plugin.HaloMonitorAdapter;
import com.alibaba.android.halo.monitor.MonitorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives the engine's alarm points. Nothing is sent anywhere: each commit is kept as one line
 * "module|point|status|arg" that sent() returns.
 */
public class ArmsMonitorSenderAdapter implements MonitorFactory.SenderAdapter, HaloMonitorAdapter {
    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    private final Context context;

    public ArmsMonitorSenderAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The commits so far, oldest first. */
    public static List<String> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    @Override
    public void commit(String module, String monitorPoint, String arg) {
        SENT.add(module + "|" + monitorPoint + "|commit|" + arg);
    }

    @Override
    public void commitSuccess(String module, String monitorPoint) {
        SENT.add(module + "|" + monitorPoint + "|success|");
    }

    @Override
    public void commitSuccess(String module, String monitorPoint, String arg) {
        SENT.add(module + "|" + monitorPoint + "|success|" + arg);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        SENT.add(module + "|" + monitorPoint + "|fail|" + errorCode + "|" + errorMsg);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        SENT.add(module + "|" + monitorPoint + "|fail|" + arg + "|" + errorCode + "|" + errorMsg);
    }
}
