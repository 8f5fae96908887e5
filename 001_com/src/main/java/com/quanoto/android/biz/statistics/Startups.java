package com.quanoto.android.biz.statistics;

import android.app.Application;
import android.util.Log;

import com.quanoto.android.api.common.LauncherRuntime;

/**
 * Start-up statistics.
 */
public class Startups {

    private static final String TAG = "Startups";

    private Startups() {
    }

    /**
     * Logs how long the app has taken from the start of its process to this call.
     */
    public static void submitStatistics(Application application) {
        long startTime = LauncherRuntime.sStartTime;
        if (startTime <= 0) {
            Log.w(TAG, "no start time known");
            return;
        }
        Log.i(TAG, "start-up of " + (application == null ? "?" : application.getPackageName()) + ": "
                + (System.currentTimeMillis() - startTime) + " ms");
    }
}
