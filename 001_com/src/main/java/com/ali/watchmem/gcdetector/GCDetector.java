/*
 * Finalizer logs the time and sends a gc signal whenever the garbage collector reclaims an
 * instance.
 */
package com.ali.watchmem.gcdetector;

import com.ali.watchmem.logger.WatchmemLogger;

public class GCDetector {
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        WatchmemLogger.info("GCDetector", System.currentTimeMillis() + "");
        GCSignalSender.sendSignal();
    }
}
