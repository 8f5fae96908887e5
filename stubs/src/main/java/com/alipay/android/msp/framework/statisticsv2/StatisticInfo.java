/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.statisticsv2;

import com.alipay.android.msp.framework.statisticsv2.model.StEvent;

import java.util.ArrayList;
import java.util.List;

/** The statistics record of one trade: events, errors and exceptions (kept here; nothing is uploaded). Nothing reads the attributes back, so they are not kept. */
public class StatisticInfo {
    private final List<Object> records = new ArrayList<>();

    public synchronized void updateAttr(Vector vector, String key, String value) {
    }

    public synchronized void addEvent(StEvent event) {
        records.add(event);
    }

    public synchronized void addError(String type, String code, String msg) {
        records.add(type + "|" + code + "|" + msg);
    }

    public synchronized void addException(String type, String code, Throwable t) {
        records.add(type + "|" + code + "|" + t);
    }

    /** Events and errors so far, in order. */
    public synchronized List<Object> records() {
        return new ArrayList<>(records);
    }
}
