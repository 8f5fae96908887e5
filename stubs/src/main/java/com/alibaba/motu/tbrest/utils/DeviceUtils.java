/* Stand-in for the motu REST sender (com.alibaba.motu.tbrest.*): keeps its settings; it sends nothing. */
package com.alibaba.motu.tbrest.utils;

import android.content.Context;

import com.ut.device.UTDevice;

/** Device helpers. */
public class DeviceUtils {
    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }
}
