/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.tid;

/** The terminal id the cashier keeps; none is issued here (see TidHelper), so "". */
public final class TidStorage {
    private static final TidStorage INSTANCE = new TidStorage();

    public static TidStorage getInstance() {
        return INSTANCE;
    }

    public String getTid() {
        return "";
    }
}
