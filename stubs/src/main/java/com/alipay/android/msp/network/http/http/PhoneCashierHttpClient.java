/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.http.http;

/** The cashier's HTTP client: only its shutdown flag. */
public final class PhoneCashierHttpClient {
    private static volatile boolean needShutdown;

    private PhoneCashierHttpClient() {
    }

    public static void setNeedShutdown(boolean value) {
        needShutdown = value;
    }

    public static boolean isNeedShutdown() {
        return needShutdown;
    }
}
