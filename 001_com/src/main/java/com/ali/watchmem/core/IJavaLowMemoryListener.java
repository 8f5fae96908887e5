package com.ali.watchmem.core;

/** Told when the Java heap's level changes. */
public interface IJavaLowMemoryListener {
    void onJavaLowMemory(WatchmemLevel level);
}
