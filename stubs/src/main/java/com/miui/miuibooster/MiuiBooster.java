/* Stand-in for a phone maker's performance SDK (not on this device): every request is refused. See README. */
package com.miui.miuibooster;

/**
 * Xiaomi's booster: unavailable, so permission is refused and no boost is granted.
 */
public class MiuiBooster {

    public static int checkPermission(int pid, int uid, int tid, long timestamp) {
        return -1;
    }

    public static int requestCpuHighFreq(int sceneId, int subId, int level, int timeoutMs, int pid, long timestamp) {
        return -1;
    }

    public static int cancelCpuHighFreq(int tid, long timestamp) {
        return -1;
    }
}
