/* Stand-in for the utdid SDK (com.ta.utdid2.*): the device id is the one com.ut.device.UTDevice keeps. */
package com.ta.utdid2.device;

import android.content.Context;

/** The device id of this install, as an instance. */
public class UTUtdid {
    private final Context context;

    private UTUtdid(Context context) {
        this.context = context;
    }

    public static UTUtdid instance(Context context) {
        return new UTUtdid(context);
    }

    public String getValue() {
        return com.ut.device.UTDevice.getUtdid(context);
    }
}
