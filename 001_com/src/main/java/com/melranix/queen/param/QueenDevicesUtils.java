/* Stand-in for the Queen beauty menu class the tree does not hold (com.melranix.queen). See README. */
package com.melranix.queen.param;

/** The device's performance level, from its processor count: 10 low, 20 middle, 30 high. */
public class QueenDevicesUtils {
    private QueenDevicesUtils() {
    }

    public static int getDeviceLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores >= 8 ? 30 : cores >= 4 ? 20 : 10;
    }

    public static int getDevicesPerformanceLevel() {
        return getDeviceLevel();
    }
}
