/*
 * Throttles server-time sync to one background thread per ten minutes of device uptime. The check
 * and the stamp happen together under the class lock, so concurrent callers start at most one
 * thread per interval.
 */
package com.alipay.android.phone.inside.barcode.util;

import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.android.phone.inside.barcode.plugin.service.ServerTimeAyncService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

/** Syncs the code's clock with the server's in the background, at most once every ten minutes. */
public class ServerTimeSyncUtil {
    static final long INTERVAL = 10 * 60 * 1000L;

    private static long sLastSync = -1;

    public static void startSyncServerTime() {
        synchronized (ServerTimeSyncUtil.class) {
            long now = SystemClock.elapsedRealtime();
            if (sLastSync >= 0 && now - sLastSync < INTERVAL) {
                return;
            }
            // The stamp is taken before the thread runs, so a failed sync still blocks retries
            // until the interval passes.
            sLastSync = now;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new ServerTimeAyncService().startForResult(new Bundle());
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().print("inside", t);
                }
            }
        }, "inside-server-time").start();
    }
}
