/* Stand-in for the real-person verification SDK (com.alibaba.security.*): no face is verified; requests go to the mtop stand-in. See README. */
package com.alibaba.security.rp.scanface.device;

import android.content.Context;

/** Collects the device facts a verification sends; the stand-in has no security module to read them. */
public class DeviceInfoManager {
    /** Told the collected device facts, or null when there are none. */
    public interface Callback {
        void onDeviceInfo(String deviceInfo);
    }

    public static void getDeviceInfo(Context context, Callback callback) {
        if (callback != null) {
            callback.onDeviceInfo(null);
        }
    }
}
