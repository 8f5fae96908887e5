/*
 * Keeps a process-wide list of native low-memory listeners and fans each onNativeLowMemory event
 * out to all of them. Every add, remove and dispatch is posted to the handler from Global, so the
 * list is touched only on that handler's thread and changes apply in posting order. A listener
 * added after an event has been posted does not receive that event.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.global.Global;

import java.util.ArrayList;

public class WatchmemNativeMemoryManager implements INativeLowMemoryListener {

    private static class Holder {
        static final WatchmemNativeMemoryManager instance = new WatchmemNativeMemoryManager();
    }

    private ArrayList<INativeLowMemoryListener> listeners = new ArrayList<>();

    private WatchmemNativeMemoryManager() {
        // The activity manager is registered directly at construction, before any posted add can
        // run.
        listeners.add(WatchmemActivityManager.getInstance());
    }

    public static WatchmemNativeMemoryManager getInstance() {
        return Holder.instance;
    }

    public void addListener(final INativeLowMemoryListener listener) {
        if (listener == null) {
            return;
        }
        Global.getInstance().getHandler().post(new Runnable() {
            public void run() {
                // Duplicates are ignored, so a listener is notified at most once per event.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        });
    }

    public void removeListener(final INativeLowMemoryListener listener) {
        if (listener == null) {
            return;
        }
        Global.getInstance().getHandler().post(new Runnable() {
            public void run() {
                listeners.remove(listener);
            }
        });
    }


    @Override
    public void onNativeLowMemory(final WatchmemLevel level) {
        Global.getInstance().getHandler().post(new Runnable() {
            public void run() {
                for (INativeLowMemoryListener listener : listeners) {
                    if (listener != null) {
                        listener.onNativeLowMemory(level);
                    }
                }
            }
        });
    }
}
