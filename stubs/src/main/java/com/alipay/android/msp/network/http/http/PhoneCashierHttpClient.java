/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.http.http;

/** The cashier's HTTP client: only its shutdown call; there is no connection to shut down. */
public final class PhoneCashierHttpClient {
    public static void setNeedShutdown(boolean value) {
    }
}
