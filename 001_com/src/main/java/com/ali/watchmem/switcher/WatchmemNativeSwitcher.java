/*
 * Native-side switch that polls native memory on the worker handler, at an interval set by the
 * latest native low-memory level. open registers the listener and schedules the first run. Each
 * run calls the manager and reschedules itself until close clears the running flag.
 */
package com.ali.watchmem.switcher;

import com.ali.watchmem.core.INativeLowMemoryListener;
import com.ali.watchmem.core.WatchmemLevel;
import com.ali.watchmem.core.WatchmemManager;
import com.ali.watchmem.core.WatchmemNativeMemoryManager;
import com.ali.watchmem.global.Global;

class WatchmemNativeSwitcher implements IWatchmemSwitcher, Runnable, INativeLowMemoryListener {
    private volatile boolean running = false;
    /**
     *   native IntervalMs {NORMAL,3000}{HIGH,500}{DANGEROUS,100}{CRITICAL,10}
     */
    private long intervalMs = 30000;

    @Override
    public void close() {
        running = false;

        WatchmemNativeMemoryManager.getInstance().removeListener(this);
    }

    /**
     * 根据内存等级调整检测间隔
     */
    @Override
    public void onNativeLowMemory(WatchmemLevel level) {
        // Higher levels poll faster: e.g. HIGH gives 500 ms, six runs in three seconds instead of
        // one at NORMAL.
        if (level == WatchmemLevel.NORMAL) {
            intervalMs = 3000;
        } else if (level == WatchmemLevel.HIGH) {
            intervalMs = 500;
        } else if (level == WatchmemLevel.DANGEROUS) {
            intervalMs = 100;
        } else if (level == WatchmemLevel.CRITICAL) {
            intervalMs = 10;
        } else {
            // Any other level falls back to the NORMAL interval.
            intervalMs = 3000;
        }
    }

    @Override
    public void open() {
        if (running) {
            return;
        }

        running = true;

        WatchmemNativeMemoryManager.getInstance().addListener(this);

        Global.getInstance().getHandler().postDelayed(this, intervalMs);
    }

    @Override
    public void run() {
        // After close, a pending run exits without reposting, which ends the polling chain.
        if (!running) {
            return;
        }

        // Clearing queued copies first means a post left over from an earlier open and close cycle
        // cannot start a second polling chain.
        Global.getInstance().getHandler().removeCallbacks(this);

        WatchmemManager.getInstance().nativeMemory();

        Global.getInstance().getHandler().postDelayed(this, intervalMs);
    }
}
