package com.quanoto.android.startup.controller.helper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Debug aid for a screen that the system recreates after it killed the process.
 */
public final class DeathRecoveryHelper {

    private static final String TAG = "DeathRecovery";

    private DeathRecoveryHelper() {
    }

    /**
     * Logs which state a recreated screen gets back.
     *
     * @return the state, unchanged
     */
    public static Bundle readInstanceState(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null && activity != null) {
            Log.d(TAG, activity.getClass().getSimpleName() + " recreated with " + savedInstanceState.keySet());
        }
        return savedInstanceState;
    }
}
