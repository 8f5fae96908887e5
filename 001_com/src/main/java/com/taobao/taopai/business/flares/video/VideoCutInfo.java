/*
 * Tracks a trimmed time range: update stores the left and right times, and applyInfo then folds
 * them into the start time and duration.
 */
package com.taobao.taopai.business.flares.video;

import com.taobao.taopai.logging.Log;

public class VideoCutInfo {

    public long mLeftTime;
    public long mRightTime;
    public float mDuration;
    public long mStartTime;

    public void applyInfo() {
        // Adds to the existing start, so each applyInfo call shifts it again; for example start
        // 1000, left 200, right 700 gives start 1200 and duration 500.
        mStartTime += mLeftTime;
        mDuration = mRightTime - mLeftTime;
        Log.d("VideoCutInfo", "mStartTime:" + mStartTime + " duration:" + mDuration);
    }

    public void reset() {
        mLeftTime = 0;
        mRightTime = 0;
        mStartTime = 0;
        mDuration = 0;
    }

    /**
     * Only records the bounds; start and duration change when applyInfo is called.
     */
    public void update(long startTime, long endTime) {
        mLeftTime = startTime;
        mRightTime = endTime;
    }
}
