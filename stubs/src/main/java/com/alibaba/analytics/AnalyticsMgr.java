/* Stand-in for the UT analytics core (com.alibaba.analytics.*): a worker handler and plain helpers. */
package com.alibaba.analytics;

import android.os.Handler;
import android.os.HandlerThread;

/** Owns the analytics worker thread; {@link #handler} posts work onto it. */
public class AnalyticsMgr {
    public static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("AnalyticsMgr");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
