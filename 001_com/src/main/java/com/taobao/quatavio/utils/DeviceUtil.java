package com.taobao.quatavio.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * How capable the device is, for pages that lighten their content on weaker devices (the web
 * view's user agent and the weex utilities report it).
 */
public class DeviceUtil {

    /** Device classes by memory; {@link #getLevel()} is what pages receive. */
    public enum DeviceLevel {
        HIGH(0), MEDIUM(1), LOW(2), UNKNOWN(-1);

        private final int level;

        DeviceLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    private static final long GB = 1024L * 1024L * 1024L;

    private static volatile DeviceLevel deviceLevel;

    /** The device's class: 6 GB of memory or more is high, 3 GB or more medium, less low. */
    public static DeviceLevel getDeviceLevel() {
        if (deviceLevel == null) {
            long total = totalMemory();
            if (total <= 0) {
                deviceLevel = DeviceLevel.UNKNOWN;
            } else if (total >= 6 * GB) {
                deviceLevel = DeviceLevel.HIGH;
            } else if (total >= 3 * GB) {
                deviceLevel = DeviceLevel.MEDIUM;
            } else {
                deviceLevel = DeviceLevel.LOW;
            }
        }
        return deviceLevel;
    }

    /** Total memory in bytes from /proc/meminfo, 0 when it cannot be read. */
    private static long totalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    return Long.parseLong(kb) * 1024L;
                }
            }
        } catch (IOException | NumberFormatException e) {
            // unknown
        }
        return 0;
    }
}
