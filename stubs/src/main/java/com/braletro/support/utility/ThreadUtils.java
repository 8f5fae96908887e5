/* Stand-in for the birdnest support library's thread helpers (com.braletro.support.utility.ThreadUtils). See README. */
package com.braletro.support.utility;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    /** The background pool the library's work runs on. */
    public static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "braletro-worker");
        t.setDaemon(true);
        return t;
    });

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
