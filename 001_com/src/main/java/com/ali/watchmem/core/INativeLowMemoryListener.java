package com.ali.watchmem.core;

/** Told when the native memory's level changes. */
public interface INativeLowMemoryListener {
    void onNativeLowMemory(WatchmemLevel level);
}
