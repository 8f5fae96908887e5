/*
 * Samples the current process's resource use: total PSS memory from ActivityManager, battery
 * charge from BatteryManager, and CPU share from two reads of /proc/stat and /proc/<pid>/stat
 * taken 200 ms apart. recordPerformanceInfo is the entry point. It posts to the handler created on
 * the constructing thread, waits 150 ms, then runs collectPerformance in an AsyncTask, so the
 * listener is called on a background thread. The /proc files are parsed by Process.readProcFile,
 * reached by reflection, with the format arrays declared here. Read failures are logged and yield
 * zeros instead of exceptions.
 */
package com.taobao.taopai.tracking;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.tixel.logging.Log;

import java.lang.reflect.Method;

public class PerformanceCapturer {
    private static final String TAG = "Tracking";
    /**
     * Format flags for readProcFile, combined per field in the format arrays; each field marked
     * PROC_OUT_LONG writes the next slot of the output long array.
     */
    public static final int PROC_SPACE_TERM = 1 << 5;
    public static final int PROC_COMBINE = 1 << 8;
    public static final int PROC_PARENS = 1 << 9;
    public static final int PROC_OUT_LONG = 1 << 13;
    /**
     * Seven PROC_OUT_LONG fields, so getTotalCpuTime fills procTimes[0] through [6] with user
     * through softirq time.
     */
    private static final int[] SYSTEM_CPU_FORMAT = new int[]{
            PROC_SPACE_TERM | PROC_COMBINE,                    // "cpu" label
            PROC_SPACE_TERM | PROC_OUT_LONG,                   // 0: user time
            PROC_SPACE_TERM | PROC_OUT_LONG,                   // 1: nice time
            PROC_SPACE_TERM | PROC_OUT_LONG,                   // 2: sys time
            PROC_SPACE_TERM | PROC_OUT_LONG,                   // 3: idle time
            PROC_SPACE_TERM | PROC_OUT_LONG,                   // 4: iowait time
            PROC_SPACE_TERM | PROC_OUT_LONG,                   // 5: irq time
            PROC_SPACE_TERM | PROC_OUT_LONG                    // 6: softirq time
    };
    /**
     * Only four fields carry PROC_OUT_LONG (minor faults, major faults, utime, stime), so they
     * land in statsData[0] through [3]; that is why PROCESS_STAT_UTIME is 2 and PROCESS_STAT_STIME
     * is 3.
     */
    private static final int[] PROCESS_STATS_FORMAT = new int[]{
            PROC_SPACE_TERM,
            PROC_SPACE_TERM | PROC_PARENS,     // 1: name
            PROC_SPACE_TERM,                     // 2: state
            PROC_SPACE_TERM,                     // 3: ppid
            PROC_SPACE_TERM,                     // 4: pgrp
            PROC_SPACE_TERM,                     // 5: session
            PROC_SPACE_TERM,                     // 6: tty_nr
            PROC_SPACE_TERM,                     // 7: tpgid
            PROC_SPACE_TERM,                     // 8: flags
            PROC_SPACE_TERM | PROC_OUT_LONG,                     // 9: minor faults
            PROC_SPACE_TERM,                     // 10: cminor faults
            PROC_SPACE_TERM | PROC_OUT_LONG,                     // 11: major faults
            PROC_SPACE_TERM,                     // 12: cmajor faults
            PROC_SPACE_TERM | PROC_OUT_LONG,                     // 13: utime
            PROC_SPACE_TERM | PROC_OUT_LONG                      // 14: stime
    };
    static final int PROCESS_STAT_UTIME = 2;
    static final int PROCESS_STAT_STIME = 3;

    private Context mContext;
    private BatteryManager mBatteryManager;
    private Handler mHandler;

    public PerformanceCapturer(DefaultSessionClient sessionClient) {
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one.
        mHandler = new Handler();
        mContext = sessionClient.getContext().getApplicationContext();
        mBatteryManager = (BatteryManager) sessionClient.getContext().getSystemService(Context.BATTERY_SERVICE);
    }

    public interface OnPerformanceListener {
        void onComplete(PerformanceInfo performanceInfo);
    }

    private void collectPerformance(@Nullable OnPerformanceListener onPerformanceListener) {
        // getPSS returns {dalvikPss, nativePss, totalPss} in kilobytes; only the total is
        // reported.
        long memory[] = getPSS(mContext, android.os.Process.myPid());
        int battery = 0;
        // BATTERY_PROPERTY_CAPACITY needs API 21, so older devices report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            battery = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }

        PerformanceInfo performanceInfo = new PerformanceInfo();
        // Converts kilobytes to megabytes; for example, 153600 KB gives 150.0.
        performanceInfo.memory = memory[2] * 1.0f / 1024;
        performanceInfo.batteryRemain = battery;
        // This call blocks for about 200 ms while it samples CPU times.
        performanceInfo.cpuUsage = getProcessCpuUsage();

        if (onPerformanceListener != null) {
            onPerformanceListener.onComplete(performanceInfo);
        }
    }

    private float getProcessCpuUsage() {
        float processCpuUsage = 0;
        try {
            long totalCpu = getTotalCpuTime();
            long appCpu = getProcessCpuTime();
            Thread.sleep(200);
            long totalCpu2 = getTotalCpuTime();
            long appCpu2 = getProcessCpuTime();
            final long totalCpuDifference = totalCpu2 - totalCpu;
            if (totalCpuDifference != 0) {
                // The product and division run in long arithmetic before the float conversion, so
                // the fraction is dropped: an app delta of 5 ticks over a total of 80 gives 500 /
                // 80 = 6, reported as 6.0. A zero total delta leaves the result at 0.
                processCpuUsage = 100 * (appCpu2 - appCpu) / totalCpuDifference;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return processCpuUsage;
    }

    private long getTotalCpuTime() {
        try {
            final long[] procTimes = new long[7];

            Method readProcFile = android.os.Process.class.getMethod("readProcFile", String.class, int[].class,
                    String[].class, long[].class, float[].class);
            readProcFile.setAccessible(true);
            final boolean success = (Boolean) readProcFile.invoke(null, "/proc/stat",
                    SYSTEM_CPU_FORMAT, null, procTimes, null);
            if (!success) return 0;

            // Total CPU time is the sum of all seven fields, including idle and iowait, so
            // getProcessCpuUsage measures against all elapsed CPU time.
            return procTimes[0] + procTimes[1] + 0 + +procTimes[2] + procTimes[3] + procTimes[4] + procTimes[5] + procTimes[6];
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return 0;
    }

    /**
     * Reads the rated capacity through the internal PowerProfile class by reflection; any failure
     * returns 0.
     */
    public double getBatteryCapacity(Context context) {
        Object mPowerProfile_ = null;
        double batteryCapacity = 0;
        try {
            mPowerProfile_ = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);

            batteryCapacity = (double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);

        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return batteryCapacity;
    }

    public long[] getPSS(Context context, int pid) {
        long[] memory = new long[3];
        try {
            // A negative pid gives all zeros; a failed query is logged and leaves unfilled slots
            // at 0.
            if (pid >= 0) {
                final int[] mypid = new int[]{pid};
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
                android.os.Debug.MemoryInfo memoryInfo[] = mActivityManager.getProcessMemoryInfo(mypid);
                memory[0] = memoryInfo[0].dalvikPss;
                memory[1] = memoryInfo[0].nativePss;
                memory[2] = memoryInfo[0].getTotalPss();
            } else {
                memory[0] = 0;
                memory[1] = 0;
                memory[2] = 0;
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
        return memory;
    }

    public long getProcessCpuTime() {
        try {
            final long[] statsData = new long[4];
            // Reads this process's own stat file; the result is utime plus stime in clock ticks,
            // or 0 if the read fails.
            String path = "/proc/" + android.os.Process.myPid() + "/stat";
            Method readProcFile = android.os.Process.class.getMethod("readProcFile", String.class, int[].class,
                    String[].class, long[].class, float[].class);
            readProcFile.setAccessible(true);
            final boolean success = (Boolean) readProcFile.invoke(null, path,
                    PROCESS_STATS_FORMAT, null, statsData, null);
            if (!success) return 0;
            return statsData[PROCESS_STAT_UTIME] + statsData[PROCESS_STAT_STIME];
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return 0;
    }

    @SuppressLint("StaticFieldLeak")
    public void recordPerformanceInfo(@Nullable final OnPerformanceListener onPerformanceListener) {
        // The 150 ms delay runs on mHandler's thread, and AsyncTask then moves the blocking
        // collection, including the 200 ms CPU sample, off that thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        collectPerformance(onPerformanceListener);
                        return null;
                    }
                }.execute();
            }
        }, 150);
    }

    /**
     * Plain holder passed to OnPerformanceListener; toString lists every field for logging.
     */
    public static class PerformanceInfo {
        public float memory; // MB
        public float memoryIncrement;
        public int batteryRemain; // %
        public double batteryCapacity;
        public float cpuUsage; // 0~100%

        @Override
        public String toString() {
            return "PerformanceInfo{" +
                    "memory=" + memory +
                    ", memoryIncrement=" + memoryIncrement +
                    ", batteryRemain=" + batteryRemain +
                    ", batteryCapacity=" + batteryCapacity +
                    ", cpuUsage=" + cpuUsage +
                    '}';
        }
    }

}
