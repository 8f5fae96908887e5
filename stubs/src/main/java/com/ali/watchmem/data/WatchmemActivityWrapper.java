/* Stand-in for the watchmem SDK's data holder (com.ali.watchmem.data): a weak hold on a live activity. */
package com.ali.watchmem.data;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Holds an activity weakly, so that tracking it keeps no finished screen in memory. */
public class WatchmemActivityWrapper {
    private final WeakReference<Activity> activity;

    public WatchmemActivityWrapper(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
