/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.statisticsv2;

/** The sections of a trade's statistics record. */
public enum Vector {
    Result
}
