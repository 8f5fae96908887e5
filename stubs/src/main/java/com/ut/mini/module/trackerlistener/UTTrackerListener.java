/* Stand-in for the UT user-tracking SDK (com.ut.*): hits are kept in memory (UTAnalytics.sentHits) and printed to logcat. */
package com.ut.mini.module.trackerlistener;

import com.ut.mini.UTTracker;

import java.util.Map;

/** Hears the hits a tracker sends; subclasses add their own handling. */
public abstract class UTTrackerListener {
    /** Called with each hit; the base keeps nothing. */
    public void send(UTTracker tracker, Map<String, String> args) {
    }

    public abstract String trackerListenerName();
}
