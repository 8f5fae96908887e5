package com.taobao.taopai.stage;

/**
 * The times of the frame a compositor is asked to render.
 */
public class ScheduleData {

    /** The input frame's timestamp in nanoseconds (as its source gives it). */
    public long inTimestamp;

    /** The frame's time on the output time line, in seconds. */
    public float outTimestamp;
}
