package com.alibaba.motu.watch;

/** Settings of the main-thread watch. */
public class WatchConfig {
    public static final String TAG = "MotuWatch";

    /** Set once the main-looper monitor is to stop for good. */
    public volatile boolean closeMainLooperMonitor = false;
}
