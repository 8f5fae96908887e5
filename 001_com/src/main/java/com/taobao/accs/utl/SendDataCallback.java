/*
 * Captures the outcome of one sent message as a Runnable, so it can be delivered later or on
 * another thread. When run, it calls listener.onSendData with the service, data id and error code.
 * The extra info is taken from the stored intent at that moment.
 */
package com.taobao.accs.utl;

import android.content.Intent;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.ut.monitor.NetPerformanceMonitor;

/** Tells the listener the result of a message it sent (command 100 without a response payload). */
final class SendDataCallback implements Runnable {
    final NetPerformanceMonitor netPerformance;
    final String serviceId;
    final String dataId;
    final AccsDataListener listener;
    final int errorCode;
    final Intent intent;

    SendDataCallback(NetPerformanceMonitor netPerformance, String serviceId, String dataId, AccsDataListener listener, int errorCode, Intent intent) {
        this.netPerformance = netPerformance;
        this.serviceId = serviceId;
        this.dataId = dataId;
        this.listener = listener;
        this.errorCode = errorCode;
        this.intent = intent;
    }

    @Override
    public void run() {
        listener.onSendData(serviceId, dataId, errorCode, AccsDataDispatcher.getExtraInfo(intent));
    }
}
