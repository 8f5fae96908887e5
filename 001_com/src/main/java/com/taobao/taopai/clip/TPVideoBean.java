/*
 * Holds one recorded clip: its file path, its raw length in milliseconds and a speed factor.
 * Timeline time is the length multiplied by that factor, so 4000 ms at 0.5 gives 2.0 s or
 * 2,000,000 µs.
 */
package com.taobao.taopai.clip;

import java.util.concurrent.TimeUnit;

/**
 * 暂时复用 此类表示录制多段视频片段的 其中的一段视频 但以后不必如此
 */
@Deprecated
public class TPVideoBean {

    /**
     * 文件路径
     */
    public String videoFile;

    /**
     * 持续时间
     */
    public long videoTimes;

    /**
     * 变速
     */
    public float timeScale = 1f;

    public TPVideoBean() {
    }

    /**
     * Copies all three fields, so the list entry is independent of the in-progress object.
     */
    public TPVideoBean(TPVideoBean bean) {
        videoFile = bean.videoFile;
        videoTimes = bean.videoTimes;
        timeScale = bean.timeScale;
    }

    /**
     * Truncates to whole milliseconds before converting, unlike getTimelineDurationUs: 1001 ms at
     * 0.5 gives 500000 µs here but 500500 there.
     */
    public long getDurationMicros() {
        return TimeUnit.MILLISECONDS.toMicros((long) (videoTimes * timeScale));
    }

    public float getTimelineDuration() {
        return videoTimes * timeScale / 1000f;
    }

    public long getTimelineDurationUs() {
        return (long)(videoTimes * timeScale * 1000f);
    }

    @Override
    public String toString() {
        return "[videoFile:" + videoFile + ",videoTimes:" + videoTimes + "]";
    }
}
