/*
 * Supplies a crash-report extra: when a crash is caught, onCrashCaught returns a new map with one
 * "_controller" entry holding the last recorded activity name.
 */
package com.alibaba.motu.watch.activityCallback;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

public class ActivityNameCallBack implements IUTCrashCaughtListener {
    private final String ACTIVITY_NAME = "_controller";

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable exception) {
        String currentActivity = com.alibaba.motu.crashreportadapterLoader.activityMonitor.ActivityNameManager
                .getInstance().getLastActivity();
        Map<String, Object> crashMap = new HashMap<String, Object>();
        try {
            // The null test comes first so equals is never called on null; both null and "-"
            // become "noActivity".
            if (currentActivity == null || currentActivity.equals("-")) {
                crashMap.put(ACTIVITY_NAME, "noActivity");
            } else {
                crashMap.put(ACTIVITY_NAME, currentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crashMap;
    }
}
