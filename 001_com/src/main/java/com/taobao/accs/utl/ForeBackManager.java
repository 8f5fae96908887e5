package com.taobao.accs.utl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is in the foreground: it counts the started activities (through the
 * application's activity callbacks, registered once by {@link #initialize}).
 */
public class ForeBackManager implements Application.ActivityLifecycleCallbacks {

    private static final ForeBackManager INSTANCE = new ForeBackManager();

    private Application application;
    private int started;
    private long lastChange;

    public static ForeBackManager getManager() {
        return INSTANCE;
    }

    /** Starts tracking the app's activities; later calls change nothing. */
    public synchronized void initialize(Application application) {
        if (application == null || this.application != null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Whether an activity of the app is started (visible). */
    public synchronized boolean isForeground() {
        return started > 0;
    }

    /** When the app last came to the foreground or went to the background (ms, 0 if never). */
    public synchronized long getLastChangeTime() {
        return lastChange;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            lastChange = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            lastChange = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
