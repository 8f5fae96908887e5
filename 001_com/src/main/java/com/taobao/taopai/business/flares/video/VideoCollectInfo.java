/*
 * Mutable record of a video's original path, duration and start, its current path and duration, a
 * type string, and a cut info it owns.
 */
package com.taobao.taopai.business.flares.video;

public class VideoCollectInfo {
    public String mOriginPath;
    public float mOriginDuration;
    public float mOriginStart;
    public String mType;

    public String mPath;
    public float mDuration;
    public VideoCutInfo mCutInfo = new VideoCutInfo();

    /**
     * Clears every field to empty or zero, and resets the nested cut info in place rather than
     * replacing it.
     */
    public void reset() {
        mOriginPath = "";
        mOriginDuration = 0;
        mOriginStart = 0;

        mPath = "";
        mDuration = 0;
        mType = "";

        mCutInfo.reset();
    }
}
