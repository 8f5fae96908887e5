/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.pay;

/** Cashier-wide values: the debug flag and the one-shot caches of the first request. */
public final class GlobalConstant {
    public static boolean DEBUG = false;
    public static String cachedApdidToken = "";
    public static String cachedExtractData = "";
}
