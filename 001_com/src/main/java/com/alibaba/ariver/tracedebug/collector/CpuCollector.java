package com.alibaba.ariver.tracedebug.collector;

import android.os.Process;
import android.os.SystemClock;

/**
 * The share of one CPU that this process used since the last reading, from the process's CPU
 * time over the wall time between two calls.
 */
public class CpuCollector {
    private long lastCpuMillis = -1;
    private long lastWallMillis = -1;

    /** The usage in percent with one decimal (e.g. "12.5"); null on the first call. */
    public String getCpuUsage() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        String usage = null;
        if (lastCpuMillis >= 0 && wall > lastWallMillis) {
            double percent = 100.0 * (cpu - lastCpuMillis) / (wall - lastWallMillis);
            usage = String.format(java.util.Locale.US, "%.1f", Math.max(0, percent));
        }
        lastCpuMillis = cpu;
        lastWallMillis = wall;
        return usage;
    }
}
