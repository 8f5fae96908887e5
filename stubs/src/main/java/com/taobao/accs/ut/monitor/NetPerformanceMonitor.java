/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs.ut.monitor;

import java.io.Serializable;

/** Timings of one message on its way to the app. */
public class NetPerformanceMonitor implements Serializable {
    public long start_service;
    public long service_recv;
    public long to_accs_time;

    public void onToAccsTime() {
        to_accs_time = System.currentTimeMillis();
    }
}
