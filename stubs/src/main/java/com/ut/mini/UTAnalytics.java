/* Stand-in for the UT user-tracking SDK (com.ut.*): hits are kept in memory (UTAnalytics.sentHits) and printed to logcat. */
package com.ut.mini;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Entry point of the tracker; every hit that any tracker sends is kept in {@link #sentHits}. */
public class UTAnalytics {
    /** Every hit sent, in order, as the map its builder made; a test may read or clear it. */
    public static final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();
    private Application application;
    private IUTApplication utApplication;
    private boolean autoPageTrack = true;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.application = application;
        this.utApplication = utApplication;
    }

    public IUTApplication getUTApplication() {
        return utApplication;
    }

    public Application getApplication() {
        return application;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public boolean isAutoPageTrack() {
        return autoPageTrack;
    }
}
