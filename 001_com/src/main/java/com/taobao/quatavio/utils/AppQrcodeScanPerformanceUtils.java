package com.taobao.quatavio.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports how long it takes from opening the scanner to reading a code.
 */
public class AppQrcodeScanPerformanceUtils {

    private static final String TAG = "AppQrcodeScanPerformanceUtils";
    public static final String MONITOR_MODULE = "MJQrcodeScanPerformance";
    private static final String MONITOR_POINT = "scanTime";

    private static final AppQrcodeScanPerformanceUtils INSTANCE = new AppQrcodeScanPerformanceUtils();

    /** When the current scan began, 0 when none is running. */
    private long beginTime;

    private AppQrcodeScanPerformanceUtils() {
    }

    public static AppQrcodeScanPerformanceUtils getInstance() {
        return INSTANCE;
    }

    /** The scanner opened. */
    public synchronized void beginScan() {
        beginTime = System.currentTimeMillis();
    }

    /** A code was read: the time since {@link #beginScan()} is reported, once per scan. */
    public synchronized void onQrcodeParsingSuccess(String code) {
        if (beginTime <= 0) {
            return;
        }
        long time = System.currentTimeMillis() - beginTime;
        beginTime = 0;
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, time);
        MJLogUtil.logI(TAG, "qrcode read in " + time + " ms");
    }
}
