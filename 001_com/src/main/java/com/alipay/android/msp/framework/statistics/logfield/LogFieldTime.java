/*
 * Records a trace id and a start time for the "time" entry. The trace id is read from the wallet
 * once, at construction, and both values are emitted in that order.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;

/**
 * //time
 */

public class LogFieldTime extends LogField {
    public String traceId;
    public String mStartTime;

    public LogFieldTime(String startTime) {
        super("time");
        mStartTime = startTime;
        traceId = PhoneCashierMspEngine.getMspWallet().getTrId();
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String format() {
        return format(traceId, mStartTime);
    }

    @Override
    public String getDefault() {
        return getDefault(2);
    }
}
