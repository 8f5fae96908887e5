/* Stand-in for a vendor device-performance service that this device does not have (Huawei hwperf, MediaTek PPS, Oppo oiface, MIUI booster, Huawei iAware): every call answers "not available". */
package com.huawei.emui.hiexperience.hwperf.utils;

import android.util.Log;

/** Logging of hwperf. */
public class HwPerfLog {
    /** Logs at info level. */
    public static void b(String msg) {
        Log.i("HwPerf", String.valueOf(msg));
    }
}
