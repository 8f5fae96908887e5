package com.taobao.accs.utl;

import com.alibaba.mtl.appmonitor.AppMonitor;

/** The push channel's counters and failure alarms, handed on to the app monitor. */
public class AccsStatistics {

    public static void commitCount(String module, String point, String arg, double value) {
        AppMonitor.Counter.commit(module, point, arg, value);
    }

    public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, point, arg, errorCode, errorMsg);
    }
}
