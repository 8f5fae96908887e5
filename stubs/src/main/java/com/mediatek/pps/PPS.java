/* Stand-in for a phone maker's performance SDK (not on this device): every request is refused. See README. */
package com.mediatek.pps;

import android.content.Context;

/**
 * MediaTek's performance service: unavailable, so init fails and no resource is granted.
 */
public class PPS {

    /** A negative result: the service is not there. */
    public static int init(Context context, boolean debug) {
        return -1;
    }

    public static String requireResource(Object resource) {
        throw new UnsupportedOperationException("PPS is not available on this device");
    }

    public static void releaseResource(String token) {
    }

    public static void recycle() {
    }
}
