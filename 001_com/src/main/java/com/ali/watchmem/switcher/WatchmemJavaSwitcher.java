/*
 * Java-side switch that, while open, listens for Java low-memory events and creates a throwaway
 * GCDetector on each event, so the next collection sends a gc signal. Opening also plants one
 * detector right away.
 */
package com.ali.watchmem.switcher;

import com.ali.watchmem.core.IJavaLowMemoryListener;
import com.ali.watchmem.core.WatchmemJavaMemoryManager;
import com.ali.watchmem.core.WatchmemLevel;
import com.ali.watchmem.gcdetector.GCDetector;

class WatchmemJavaSwitcher implements IWatchmemSwitcher, IJavaLowMemoryListener {
    private volatile boolean opened = false;

    /**
     *  用做 GC 的检测
     */
    private void detectGc() {
        // Nothing keeps a reference to the object, so it can be collected at once and its
        // finalizer runs after a later collection.
        new GCDetector();
    }

    @Override
    public void close() {
        WatchmemJavaMemoryManager.getInstance().removeListener(this);

        this.opened = false;
    }

    @Override
    public void onJavaLowMemory(WatchmemLevel level) {
        if (!opened) {
            return;
        }

        detectGc();
    }

    @Override
    public void open() {
        if (opened) {
            return;
        }

        this.opened = true;
        WatchmemJavaMemoryManager.getInstance().addListener(this);

        detectGc();
    }
}
