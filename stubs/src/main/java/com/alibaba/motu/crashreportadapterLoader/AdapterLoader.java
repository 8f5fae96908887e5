/* Stand-in for the motu crash reporter (com.alibaba.motu.* parts not in the tree): keeps its settings and listener in memory; it uploads nothing. */
package com.alibaba.motu.crashreportadapterLoader;

import android.app.Application;
import android.content.Context;

import com.alibaba.motu.crashreportadapterLoader.activityMonitor.ActivityNameManager;

/** Starts the activity-name monitor that crash listeners read. */
public class AdapterLoader {
    private static final AdapterLoader INSTANCE = new AdapterLoader();
    private boolean started;

    public static AdapterLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void loaderStart(Context context) {
        if (started || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(ActivityNameManager.getInstance());
            started = true;
        }
    }
}
