/*
 * Captures one response to a sent message as a Runnable, so it can be delivered later or on
 * another thread. When run, it passes the stored fields to listener.onResponse. The extra info is
 * read from the stored intent only at that moment, not when the object is made.
 */
package com.taobao.accs.utl;

import android.content.Intent;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.ut.monitor.NetPerformanceMonitor;

/** Hands the listener the server's response to a message it sent (command 100, send_type "res"). */
final class ResponseDataCallback implements Runnable {
    final NetPerformanceMonitor netPerformance;
    final String serviceId;
    final String dataId;
    final AccsDataListener listener;
    final int errorCode;
    final byte[] data;
    final Intent intent;

    ResponseDataCallback(NetPerformanceMonitor netPerformance, String serviceId, String dataId, AccsDataListener listener, int errorCode, byte[] data, Intent intent) {
        this.netPerformance = netPerformance;
        this.serviceId = serviceId;
        this.dataId = dataId;
        this.listener = listener;
        this.errorCode = errorCode;
        this.data = data;
        this.intent = intent;
    }

    @Override
    public void run() {
        // AccsDataDispatcher.getExtraInfo builds the extra info from the intent on each run.
        listener.onResponse(serviceId, dataId, errorCode, data, AccsDataDispatcher.getExtraInfo(intent));
    }
}
