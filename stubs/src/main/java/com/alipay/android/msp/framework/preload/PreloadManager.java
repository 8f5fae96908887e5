/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.preload;

/** Holds the cashier's preload cache. */
public final class PreloadManager {
    private static final PreloadCache CACHE = new PreloadCache();

    public static PreloadCache getPreloadCache() {
        return CACHE;
    }
}
