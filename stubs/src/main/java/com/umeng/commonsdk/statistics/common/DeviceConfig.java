/* Stand-in for the Umeng common SDK (com.umeng.commonsdk.*): keeps its settings; it reports nothing. */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

/** Device facts. */
public class DeviceConfig {
    /** The Wi-Fi MAC address as Android (6.0 and later) shows it to apps. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
