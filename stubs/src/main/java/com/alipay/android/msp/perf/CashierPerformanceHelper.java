/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.perf;

/** Performance points of the cashier (plain: nothing is recorded). */
public final class CashierPerformanceHelper {
    public static void recordPerformance(int point) {
    }
}
