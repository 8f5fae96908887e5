package com.quanoto.android.android4login.util;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Starts Sensors Analytics once the user has agreed to the privacy policy. No report server is
 * named, so events stay on the device; the anonymous id the login requests carry comes from here.
 */
public final class SAManager {

    private static final SAManager INSTANCE = new SAManager();

    private volatile boolean started;

    private SAManager() {
    }

    public static SAManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK; later calls do nothing. */
    public synchronized void init(Context context) {
        if (started || context == null) {
            return;
        }
        SensorsDataAPI.startWithConfigOptions(context.getApplicationContext(), new SAConfigOptions(""));
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
