package com.taobao.taopai.mediafw.impl;

/**
 * Maps a source's sample times onto the composition's time line (trim, repeat) and tells the
 * reader what to do next.
 * <p>
 * feedSample and feedEndOfStream answer 0 to go on, 1 to seek to {@link #getSeekTime()} and go on
 * (a repeat), 2 to drop the sample, 3 to stop.
 */
public interface SeekingTimeEditor extends TimeEditor {

    int feedEndOfStream(long segmentDurationUs);

    long getSampleTime(long outputPts);

    long getSeekTime();

    void reset();
}
