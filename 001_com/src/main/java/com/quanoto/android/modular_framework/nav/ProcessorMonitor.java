package com.quanoto.android.modular_framework.nav;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Told by Nav how each navigation runs: its start and end, what each processor cost, how long
 * resolving took, and the errors processors threw. Costs are in milliseconds.
 */
public interface ProcessorMonitor {

    void beginMonitor(@Nullable Context context, String name);

    void endMonitor(@Nullable Context context, String name);

    void monitor(@Nullable Context context, NavProcessor processor, long cost);

    void monitor(@Nullable Context context, String name, long cost);

    void onError(@Nullable Context context, String tag, Throwable e);
}
