/* Stand-in for the cashier's DNS cache (com.alipay.android.msp.framework.dns.storage.DnsCache). See README. */
package com.alipay.android.msp.framework.dns.storage;

/** Remembers the last trade number it was given. */
public class DnsCache {

    private static volatile String tradeNo;

    public static void saveTradeNo(String no) {
        tradeNo = no;
    }
}
