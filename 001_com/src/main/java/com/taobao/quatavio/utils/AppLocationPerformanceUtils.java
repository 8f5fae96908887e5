package com.taobao.quatavio.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports how long outdoor locating takes: the time of each fix, and each failed attempt.
 */
public class AppLocationPerformanceUtils {

    private static final String TAG = "AppLocationPerformanceUtils";
    public static final String MONITOR_MODULE = "MJLocationPerformance";
    private static final String MONITOR_POINT_TIME = "locationTime";
    private static final String MONITOR_POINT_RESULT = "locationResult";

    private static final AppLocationPerformanceUtils INSTANCE = new AppLocationPerformanceUtils();

    private AppLocationPerformanceUtils() {
    }

    public static AppLocationPerformanceUtils getInstance() {
        return INSTANCE;
    }

    /** A fix came after {@code time} milliseconds. */
    public void reportLocationTime(long time) {
        if (time < 0) {
            return;
        }
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT_TIME, time);
        AppMonitor.Alarm.commitSuccess(MONITOR_MODULE, MONITOR_POINT_RESULT);
        MJLogUtil.logI(TAG, "location time: " + time);
    }

    /** A locating attempt failed. */
    public void reportLocationTimeFaile() {
        AppMonitor.Alarm.commitFail(MONITOR_MODULE, MONITOR_POINT_RESULT, "-1", "location failed");
        MJLogUtil.logI(TAG, "location failed");
    }
}
