/*
 * Lazily makes one single-thread scheduled executor that every caller shares; its thread is named
 * "orange" and is a daemon, so it never keeps the JVM from exiting.
 */
package com.taobao.orange;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The config center's one background thread. */
public class OThreadPoolExecutorFactory {
    private static volatile ScheduledExecutorService scheduled;

    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduled == null) {
            synchronized (OThreadPoolExecutorFactory.class) {
                // Checked again under the class lock so that two racing first callers don't both
                // make an executor; volatile publishes the finished one to other threads.
                if (scheduled == null) {
                    scheduled = Executors.newSingleThreadScheduledExecutor(r -> {
                        Thread t = new Thread(r, "orange");
                        t.setDaemon(true);
                        return t;
                    });
                }
            }
        }
        return scheduled;
    }
}
