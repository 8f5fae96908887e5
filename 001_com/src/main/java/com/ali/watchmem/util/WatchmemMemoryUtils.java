/*
 * Reads total device RAM from ActivityManager once, caches it in a static field, and offers a
 * megabyte version on top.
 */
package com.ali.watchmem.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.ali.watchmem.global.Global;

public class WatchmemMemoryUtils {
    private static long cachedTotalMem = -1;

    public static long getTotalMemory() {
        // -1 means not yet read, and Global's context must be set before the first call; if the
        // service is unavailable the field stays -1 and the next call tries again.
        if (cachedTotalMem == -1) {
            ActivityManager am = (ActivityManager) Global.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo memoryInfo;
            if (am != null) {
                memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    cachedTotalMem = memoryInfo.totalMem;
                } else {
                    // Before API 16 totalMem is not available, so a fixed 700 MB is used instead.
                    cachedTotalMem = 700L * 1024L * 1024L;
                }
            }
        }

        return cachedTotalMem;
    }

    public static long getTotalMemoryMb() {
        // Integer division truncates: e.g. 3,000,000,000 bytes gives 2861 MB, and an unread -1
        // gives 0.
        return getTotalMemory() / 1024 / 1024;
    }
}
