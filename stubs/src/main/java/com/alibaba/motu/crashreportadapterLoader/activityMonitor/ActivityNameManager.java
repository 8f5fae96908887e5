/* Stand-in for the motu crash reporter (com.alibaba.motu.* parts not in the tree): keeps its settings and listener in memory; it uploads nothing. */
package com.alibaba.motu.crashreportadapterLoader.activityMonitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Remembers the class name of the activity resumed last ("-" before any). */
public class ActivityNameManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityNameManager INSTANCE = new ActivityNameManager();
    private volatile String lastActivity = "-";

    public static ActivityNameManager getInstance() {
        return INSTANCE;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
