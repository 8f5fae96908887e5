package com.ali.watchmem.core.lowmem;

/** Reads the memory size below which the system starts killing processes; -1 when unknown. */
public interface ILowMemoryCalculator {
    long getSystemLowMemoryValue();
}
