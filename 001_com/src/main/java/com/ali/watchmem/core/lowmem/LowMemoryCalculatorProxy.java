/*
 * Chooses one low-memory calculator once, when the singleton is first requested, and caches its
 * threshold. A device with an su binary in a common path first tries the kernel minfree reading.
 * If that fails with -1, or no such binary is found, the choice falls to API level, and releases
 * below 14 use the default calculator.
 */
package com.ali.watchmem.core.lowmem;

import android.os.Build;

import java.io.File;

public class LowMemoryCalculatorProxy implements ILowMemoryCalculator {
    private static class Holder {
        static final LowMemoryCalculatorProxy instance = new LowMemoryCalculatorProxy();
    }

    /**
     * Set by the constructor and not written again, so every caller sees the same value.
     */
    private long systemLowMemory = -1;

    public static LowMemoryCalculatorProxy getInstance() {
        return Holder.instance;
    }

    private boolean isRooted() {
        String[] paths = new String[]{"/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su"};
        try {
            for (String exist : paths) {
                // Stops at the first path found; a check that throws counts as not found.
                if (new File(exist).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // 检测失败时按未root处理
        }
        return false;
    }

    public long getSystemLowMemoryValue() {
        return this.systemLowMemory;
    }

    private LowMemoryCalculatorProxy() {
        boolean valid = false;
        ILowMemoryCalculator mCalculator = null;

        if (isRooted()) {
            mCalculator = new RootLowMemoryCalculator();
            // -1 means the minfree file could not be read or parsed.
            if (mCalculator.getSystemLowMemoryValue() != -1) {
                valid = true;
            }
        }
        if (!valid) {
            if (Build.VERSION.SDK_INT >= 21) {
                mCalculator = new DefaultLowMemoryCalculator();
            } else if (Build.VERSION.SDK_INT >= 18) {
                mCalculator = new LowMemoryCalculator4_3();
            } else if (Build.VERSION.SDK_INT >= 14) {
                mCalculator = new LowMemoryCalculator4_0();
            }
        }

        if (mCalculator == null) {
            mCalculator = new DefaultLowMemoryCalculator();
        }

        this.systemLowMemory = mCalculator.getSystemLowMemoryValue();
    }
}
