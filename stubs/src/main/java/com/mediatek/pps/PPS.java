/* Stand-in for a vendor device-performance service that this device does not have (Huawei hwperf, MediaTek PPS, Oppo oiface, MIUI booster, Huawei iAware): every call answers "not available". */
package com.mediatek.pps;

import android.content.Context;

/** The MediaTek performance service; absent here. */
public class PPS {
    /** -1: the service is not available. */
    public static int init(Context context, boolean debug) {
        return -1;
    }

    /** No resource is granted: null. */
    public static String requireResource(Object resource) {
        return null;
    }

    public static void releaseResource(String token) {
    }

    public static void recycle() {
    }
}
