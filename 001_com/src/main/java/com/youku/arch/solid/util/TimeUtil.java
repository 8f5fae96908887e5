package com.youku.arch.solid.util;

import android.os.SystemClock;

/**
 * Uses elapsed real time, which keeps counting during deep sleep.
 */
public final class TimeUtil {

    /*
     * 返回系统开机到当前时间的毫秒数(elapsed real-time).
     * 更多详情参考 Android doc: android.os.SystemClock.elapsedRealtime()
     **/
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

}
