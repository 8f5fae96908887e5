/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.statisticsv2;

import com.alipay.android.msp.framework.statisticsv2.model.StEvent;

/** The statistics record of one trade: events, errors, exceptions and attributes; nothing reads them back, so none are kept, and nothing is uploaded. */
public class StatisticInfo {
    public synchronized void updateAttr(Vector vector, String key, String value) {
    }

    public synchronized void addEvent(StEvent event) {
    }

    public synchronized void addError(String type, String code, String msg) {
    }

    public synchronized void addException(String type, String code, Throwable t) {
    }
}
