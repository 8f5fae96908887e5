/*
 * Starts and stops Android method-trace sampling, gated by a switch file checked once when the
 * class loads. When the switch exists, the sample interval comes from marker files in the external
 * storage root. startTracing then writes a timestamped trace file there, and endTracing stops it.
 * Both calls do nothing if the switch was absent at class load.
 */
package com.quatavio.launcher.biz.statistics.trace;

import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description: MethodTracing，用以记录启动期间所有方法及其调用链的详细执行情况。
 */
public class LauncherTrace {
    public static final String TAG = "LauncherTrace";

    private static final String SWITCH_FILE_NAME = ".merchant_trace_switcher";

    // 外部存储根目录下采样间隔配置文件的前缀
    private static final String INTERVAL_FILE_NAME_PREFIX = ".merchant_trace_interval_";

    /**
     * Values are in microseconds, the unit Debug.startMethodTracingSampling takes, so 5 * 1000
     * samples every 5 ms.
     */
    private static final int SAMPLING_INTERVAL_5 = 5 * 1000;
    private static final int SAMPLING_INTERVAL_10 = 10 * 1000;
    private static final int SAMPLING_INTERVAL_50 = 50 * 1000;
    private static final int SAMPLING_INTERVAL_100 = 100 * 1000;

    /** 默认 10 ms 为采样单位 */
    private static final int DEFAULT_SAMPLING_INTERVAL = SAMPLING_INTERVAL_10;

    private static int sampleInterval = DEFAULT_SAMPLING_INTERVAL;

    private static boolean traceable;

    static {
        // Checked only here, so adding or removing the switch file takes effect after the process
        // restarts.
        traceable = new File("/data/local/tmp/", SWITCH_FILE_NAME).exists();

        if (traceable) {
            sampleInterval = determineSamplingInternal();

            Log.w(TAG, "sampleInterval " + sampleInterval);
        }
    }

    /**
     * Tests marker files in a fixed order (50, 100, 5, then 10) and returns the first one found.
     * If both the 5 and 100 files exist, 100 000 µs wins; if none exist, the 10 ms default stays.
     */
    private static int determineSamplingInternal() {
        final File hintDirectory = Environment.getExternalStorageDirectory();
        boolean samplingInternal50 =
                new File(hintDirectory, INTERVAL_FILE_NAME_PREFIX + "50").exists();
        if (samplingInternal50) {
            return SAMPLING_INTERVAL_50;
        }
        final boolean samplingInternal100 =
                new File(hintDirectory, INTERVAL_FILE_NAME_PREFIX + "100").exists();
        if (samplingInternal100) {
            return SAMPLING_INTERVAL_100;
        }
        final boolean samplingInternal5 =
                new File(hintDirectory, INTERVAL_FILE_NAME_PREFIX + "5").exists();
        if (samplingInternal5) {
            return SAMPLING_INTERVAL_5;
        }
        final boolean samplingInternal10 =
                new File(hintDirectory, INTERVAL_FILE_NAME_PREFIX + "10").exists();
        if (samplingInternal10) {
            return SAMPLING_INTERVAL_10;
        }
        return DEFAULT_SAMPLING_INTERVAL;
    }

    private static SimpleDateFormat sdf = new SimpleDateFormat("MMdd-HHmmss", Locale.CHINA);

    public static void endTracing() {
        if (!traceable) {
            return;
        }
        Debug.stopMethodTracing();
    }

    public static boolean isSwitchOn() {
        return traceable;
    }

    /**
     * 要使用 trace，还需在控制台执行以下命令，SDK 不可启动过，如果启动过，请先杀了后台。
     *
     * adb shell
     * touch /data/local/tmp/.merchant_trace_switcher
     */
    public static void startTracing() {
        if (!traceable) {
            return;
        }
        // Sampling needs API 21. Older devices use full instrumented tracing, which ignores
        // sampleInterval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The buffer is 256 * 1024 * 1024 = 268435456 bytes. The name carries the MMdd-HHmmss
            // time, so two starts within one second target the same file.
            Debug.startMethodTracingSampling(String.format("%s/my-trace-%s.trace",
                    Environment.getExternalStorageDirectory().getPath(), sdf.format(new Date())),
                    256 * 1024 * 1024, sampleInterval);
        } else {
            Debug.startMethodTracing(String.format("%s/my-trace-%s.trace",
                    Environment.getExternalStorageDirectory().getPath(), sdf.format(new Date())),
                    256 * 1024 * 1024);
        }
    }
}
