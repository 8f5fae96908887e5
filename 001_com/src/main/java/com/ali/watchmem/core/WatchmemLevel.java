package com.ali.watchmem.core;

/** How little memory is left, from plenty (NORMAL) to about to fail (CRITICAL). */
public enum WatchmemLevel {
    NORMAL,
    HIGH,
    DANGEROUS,
    CRITICAL
}
