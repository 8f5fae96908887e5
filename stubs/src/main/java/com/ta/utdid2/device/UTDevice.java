/* Stand-in for the utdid SDK (com.ta.utdid2.*): the device id is the one com.ut.device.UTDevice keeps. */
package com.ta.utdid2.device;

import android.content.Context;

/** The device id of this install. */
public class UTDevice {
    public static String getUtdid(Context context) {
        return com.ut.device.UTDevice.getUtdid(context);
    }
}
