/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.statistics.value;

/** Thresholds of the performance log: times at or below them are not logged. */
public final class PrefValue {

    /** The default threshold, in ms. */
    public static final long DEFAULT_THRESHOLD_MILLIS = 0;

    /** The threshold of a performance group, in ms (the default for every group here). */
    public static long perfLogThresholdMillisOf(String group) {
        return DEFAULT_THRESHOLD_MILLIS;
    }
}
