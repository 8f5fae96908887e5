/*
 * Activity lifecycle callbacks that point MJMainHost at each MJMain activity when it is created
 * and clear it when that activity is destroyed; the other callbacks do nothing.
 */
package com.quanoto.android.startup.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keeps {@link MJMainHost} on the main screen that is alive: takes it when it is created and
 * forgets it when it is destroyed.
 */
public class MJMainActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Other activities are skipped; a main screen created later replaces an earlier one in the
        // host.
        if (activity instanceof MJMain) {
            MJMainHost.get().inject(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // release clears the host only while it still holds this activity, so destroying an older
        // main screen leaves a newer one in place.
        if (activity instanceof MJMain) {
            MJMainHost.get().release(activity);
        }
    }
}
