package com.taobao.taopai.mediafw.impl;

/**
 * Keeps the decoded frames in [inPointUs, outPointUs): earlier frames are dropped, the first
 * frame at or past the out point ends the stream, and kept frames are timed from the in point.
 */
public class FrameTrimmer implements TimeEditor {

    private final long inPointUs;
    private final long outPointUs;

    public FrameTrimmer(long inPointUs, long outPointUs) {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }

    @Override
    public int feedSample(long pts, int sampleType) {
        if (pts >= outPointUs) {
            return 3;
        }
        if (pts < inPointUs) {
            return 2;
        }
        return 0;
    }

    /** 1,500,000 with the in point at 1,000,000 gives 500,000. */
    @Override
    public long getCompositionTime(long pts) {
        return pts - inPointUs;
    }
}
