/*
 * Measures the time from construction to the first statPreviewStart call and sends it once to the
 * Tracker as a "camera_time" event. An "is_first" flag marks whether it is the first such report
 * in the process.
 */
package com.taobao.taopai.camera;

import com.taobao.taopai.tracking.Tracker;

public class CameraTimeStat {
    /**
     * Static and shared by every instance, so only the first instance to report sends "1"; later
     * ones send "0".
     */
    private static boolean mIsFirst = true;
    private Tracker mTracker;
    private long mStartTimeMs;
    private boolean mStatedStartTime = false;
    private static final String EVENT_CAMERA_TIME = "camera_time";
    private static final String KEY_IS_FIRST = "is_first";

    public CameraTimeStat(Tracker tracker) {
        mTracker = tracker;
        mStartTimeMs = System.currentTimeMillis();
    }

    public void statPreviewStart() {
        if (!mStatedStartTime) {
            mStatedStartTime = true;
            mTracker.sendCustomEvent(EVENT_CAMERA_TIME, String.valueOf(System.currentTimeMillis() - mStartTimeMs), KEY_IS_FIRST, mIsFirst? "1":"0");
            mIsFirst = false;
        }
    }
}
