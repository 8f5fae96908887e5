/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean post(Runnable r) {
        return MAIN.post(r);
    }

    /** Runs now when called on the main thread, else posts to it. */
    public static void postMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static boolean postDelayed(Runnable r, long delayMs) {
        return MAIN.postDelayed(r, delayMs);
    }
}
