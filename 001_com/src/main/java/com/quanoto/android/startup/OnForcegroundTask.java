/*
 * Startup task that does not report at once: it schedules a TrackSourceManager OPEN_APP report on
 * the main thread 5000 ms later, so run returns immediately.
 */
package com.quanoto.android.startup;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.startup.report.TrackSourceManager;
import com.quanoto.android.startup.report.TrackSourceType;

import java.util.HashMap;

public class OnForcegroundTask extends InheritTaggedTask {
    public static final String TAG = "OnForcegroundTask";

    @Override
    public void run(Application application, HashMap<String, Object> extraArgs) {
        // Posting through the main looper runs the report on the main thread whatever thread calls
        // run; the delay is in milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // 埋点打开App
                TrackSourceManager.report(TrackSourceType.OPEN_APP);
            }
        }, 5000);
    }

    @Override
    public String provideTagName() {
        return "OnForcegroundTask";
    }
}
