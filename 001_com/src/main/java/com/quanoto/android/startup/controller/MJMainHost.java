package com.quanoto.android.startup.controller;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Knows the main screen that is alive, so that code outside it (tab badges, tab switches) can reach
 * it. Holds it weakly.
 */
public final class MJMainHost {

    private static final MJMainHost INSTANCE = new MJMainHost();

    private WeakReference<MJMain> main;

    private MJMainHost() {
    }

    public static MJMainHost get() {
        return INSTANCE;
    }

    /** Takes the main screen; a context that is none is ignored. */
    public synchronized void inject(Context context) {
        if (context instanceof MJMain) {
            main = new WeakReference<>((MJMain) context);
        }
    }

    /** Forgets the main screen if it is this one. */
    public synchronized void release(Context context) {
        if (main != null && main.get() == context) {
            main = null;
        }
    }

    /** @return the main screen alive, or null */
    public synchronized MJMain getMain() {
        return main == null ? null : main.get();
    }
}
