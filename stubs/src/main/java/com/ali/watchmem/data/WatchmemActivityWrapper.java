/* Stand-in for the watchmem SDK (com.ali.watchmem.data.*): a weak holder of an activity. */
package com.ali.watchmem.data;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Holds an activity without keeping it alive. */
public class WatchmemActivityWrapper {
    private final WeakReference<Activity> activity;

    public WatchmemActivityWrapper(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    /** The activity, or null once it was collected. */
    public Activity getActivity() {
        return activity.get();
    }
}
