/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.utils;

/** The cashier's behaviour log (plain). */
public final class LogAgent {
    public static void onRpcFinished() {
    }
}
