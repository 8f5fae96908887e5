package com.quanoto.android.modular_framework.nav;

import android.content.Intent;

/**
 * One step of the navigation chain. Nav runs it before it resolves the intent: unless
 * {@link #skip()} says so, {@link #process} may read or change the intent, and returns false to hold
 * the navigation (the processor then finishes it itself, or drops it).
 */
public interface NavProcessor {

    /** True to leave this processor out of the current navigation. */
    boolean skip();

    /** False holds the navigation; true lets it go on. */
    boolean process(Intent intent, NavContext navContext);

    /** A name for logs and the processor monitor. */
    String name();
}
