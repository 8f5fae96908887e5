/* Stand-in for the scan pages' worker (com.taobao.shoppingstreets.executor), which the first commit does not hold: written from the scan pages that open and close it. */
package com.taobao.shoppingstreets.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One worker thread for scan work, open from a scan page's start to its close. */
public final class ScanExecutor {

    private static ExecutorService executor;

    /** Starts the worker; a second open while it is open keeps the same worker. */
    public static synchronized void open() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /** Stops the worker; work already handed to it still runs. */
    public static synchronized void close() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
