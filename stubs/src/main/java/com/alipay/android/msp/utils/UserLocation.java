/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.utils;

import android.content.Context;

/** The cashier's location updates (plain: location is a device service, none is read). */
public final class UserLocation {
    public static void updateLocation(Context context, String config) {
    }
}
