/* Stand-in for a vendor device-performance service that this device does not have (Huawei hwperf, MediaTek PPS, Oppo oiface, MIUI booster, Huawei iAware): every call answers "not available". */
package com.miui.miuibooster;

/** The MIUI booster; absent here, so every call answers -1. */
public class MiuiBooster {
    public static int checkPermission(int pid, int uid, int tid, long timestamp) {
        return -1;
    }

    public static int requestCpuHighFreq(int scene, long highFreqLevel, int boostType, int timeout, int pid, long timestamp) {
        return -1;
    }

    public static int cancelCpuHighFreq(int tid, long timestamp) {
        return -1;
    }
}
