package com.ali.watchmem.core;

/** Receives the signal to look at native memory again. */
public interface INativeMemoryReceiver {
    void nativeMemory();
}
