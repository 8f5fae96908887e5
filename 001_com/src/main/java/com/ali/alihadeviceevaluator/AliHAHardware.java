package com.ali.alihadeviceevaluator;

import android.app.ActivityManager;
import android.content.Context;

import com.ali.alihadeviceevaluator.util.Global;

/**
 * What the platform tells of this device's hardware, and a level for it: 0 high, 1 medium, 2 low,
 * -1 unknown. The level outlined here comes from the device's total memory and CPU count; it is
 * the fallback when no AI score is there.
 */
public class AliHAHardware {
    public static final int LEVEL_HIGH = 0;
    public static final int LEVEL_MEDIUM = 1;
    public static final int LEVEL_LOW = 2;
    public static final int LEVEL_UNKNOWN = -1;

    private static final long GB_IN_KB = 1024L * 1024L;

    /** Memory of the device. */
    public static class MemoryInfo {
        /** Total memory of the device, in kB (0 when unknown). */
        public long deviceTotalMemory;
        /**
         * Memory class: 1 high (6 GB and more), 2 medium (3 GB and more), 3 low, 0 unknown; the
         * smaller, the better.
         */
        public int memoryLevel;
    }

    /** Display and graphics of the device. */
    public static class DisplayInfo {
        /** The OpenGL ES version the device supports, as "major.minor" ("" when unknown). */
        public String eglVersion = "";
    }

    /** The outlined level of the device. */
    public static class OutlineInfo {
        public int deviceLevel = LEVEL_UNKNOWN;

        public int getDeviceLevel() {
            return deviceLevel;
        }
    }

    private static final AliHAHardware INSTANCE = new AliHAHardware();

    private volatile boolean foreground;

    public static AliHAHardware getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }

    public MemoryInfo getMemoryInfo() {
        MemoryInfo info = new MemoryInfo();
        ActivityManager am = activityManager();
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            info.deviceTotalMemory = mi.totalMem / 1024L;
        }
        if (info.deviceTotalMemory <= 0) {
            info.memoryLevel = 0;
        } else if (info.deviceTotalMemory >= 6 * GB_IN_KB) {
            info.memoryLevel = 1;
        } else if (info.deviceTotalMemory >= 3 * GB_IN_KB) {
            info.memoryLevel = 2;
        } else {
            info.memoryLevel = 3;
        }
        return info;
    }

    public DisplayInfo getDisplayInfo() {
        DisplayInfo info = new DisplayInfo();
        ActivityManager am = activityManager();
        if (am != null) {
            int gles = am.getDeviceConfigurationInfo().reqGlEsVersion;
            if (gles > 0) {
                info.eglVersion = (gles >> 16) + "." + (gles & 0xffff);
            }
        }
        return info;
    }

    public OutlineInfo getOutlineInfo() {
        OutlineInfo outline = new OutlineInfo();
        int memoryLevel = getMemoryInfo().memoryLevel;
        int cpus = Runtime.getRuntime().availableProcessors();
        if (memoryLevel == 0) {
            outline.deviceLevel = LEVEL_UNKNOWN;
        } else if (memoryLevel == 1 && cpus >= 8) {
            outline.deviceLevel = LEVEL_HIGH;
        } else if (memoryLevel <= 2 && cpus >= 4) {
            outline.deviceLevel = LEVEL_MEDIUM;
        } else {
            outline.deviceLevel = LEVEL_LOW;
        }
        return outline;
    }

    private static ActivityManager activityManager() {
        Context context = Global.application;
        return context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
