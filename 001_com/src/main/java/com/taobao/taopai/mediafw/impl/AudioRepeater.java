/*
 * Repeats a source segment by shifting each pass by the segment durations reported so far, and
 * reports completion once composition time reaches outPointUs. baseTimeUs starts at inPointUs,
 * grows at each end of stream, and returns to inPointUs on reset.
 */
package com.taobao.taopai.mediafw.impl;

public class AudioRepeater
    implements SeekingTimeEditor
{
    private final long inPointUs;
    private final long outPointUs;

    private long segmentDurationUs;
    private long baseTimeUs;

    public AudioRepeater(long inPointUs, long outPointUs)
    {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
        this.baseTimeUs = inPointUs;
    }

    @Override
    public int feedEndOfStream(long segmentDurationUs)
    {
        this.segmentDurationUs = segmentDurationUs;
        // With inPoint 0 and a 2000000 us segment, the second pass maps pts 500000 to 2500000.
        this.baseTimeUs += segmentDurationUs;

        if (baseTimeUs >= outPointUs) {
            return 3;
        }

        return 1;
    }

    @Override
    public int feedSample(long pts, int sampleType)
    {
        if (getCompositionTime(pts) >= outPointUs) {
            return 3;
        }

        return 0;
    }

    @Override
    public long getCompositionTime(long pts)
    {
        return baseTimeUs + pts;
    }

    @Override
    public long getSampleTime(long outputPts)
    {
        // segmentDurationUs stays 0 until the first end of stream, and the modulo is skipped to
        // avoid division by zero.
        return (0 == segmentDurationUs ? outputPts : outputPts % segmentDurationUs) + inPointUs;
    }

    @Override
    public long getSeekTime()
    {
        // Non-zero only while baseTimeUs is still negative, which needs a negative inPointUs.
        return baseTimeUs < 0 ? -inPointUs : 0;
    }

    @Override
    public void reset()
    {
        baseTimeUs = inPointUs;
        segmentDurationUs = 0;
    }
}
