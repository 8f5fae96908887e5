package com.ali.watchmem.gcdetector;

/** Receives the signal that a garbage collection has run. */
public interface IGCReceiver {
    void gc();
}
