/* Stand-in for the online monitor SDK (com.taobao.onlinemonitor.* parts not in the tree): keeps what pages tell it; it measures and uploads nothing. */
package com.taobao.onlinemonitor;

/** Entry point of the online monitor. */
public class OnLineMonitor {
    private static final ActivityLifecycleCallback LIFECYCLE = new ActivityLifecycleCallback();
    private static volatile OnLineStat onLineStat;

    /** Marks an activity whose name the monitor reports as designated by the app. */
    public interface OnDesignatedActivityName {
    }

    /** Device and performance facts collected by the monitor. */
    public static class OnLineStat {
        public Object deviceInfo;
        public Object performanceInfo;
        public Object iOStat;
        public Object cpuStat;
        public Object trafficStatsInfo;
        public Object batteryInfo;
    }

    public static ActivityLifecycleCallback getOnLineMonitorLifecycle() {
        return LIFECYCLE;
    }

    /** Null until the monitor has collected facts; the stand-in collects none. */
    public static OnLineStat getOnLineStat() {
        return onLineStat;
    }
}
