package com.ali.watchmem.core;

/** Works out a memory level from what is free now. */
public interface IWatchmemLevelCalculator {
    WatchmemLevel calculateLevel();

    long getFreeMemoryByte();
}
