/* Stand-in for the open device id SDK (com.alibaba.openid): the device has no vendor advertising-id service. */
package com.alibaba.openid;

import android.content.Context;

/**
 * The vendor advertising id (OAID) of the device. A plain device has no vendor id service, so the
 * id is unknown.
 */
public class OpenDeviceId {

    /** The OAID, or null when the device gives none. */
    public static String getOAID(Context context) {
        return null;
    }
}
