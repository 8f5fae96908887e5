package com.taobao.taopai.tracking;

/**
 * Gives the tracker that media objects (pipelines, compositors, players) report to.
 */
public final class TrackerFactory {

    private TrackerFactory() {
    }

    /** The process-wide tracker ({@link Trackers#TRACKER}). */
    public static Tracker newTracker() {
        return Trackers.TRACKER;
    }
}
