/*
 * Trims coded samples to an in/out window in microseconds. Samples keep flowing until one at or
 * past the out point carries the key-frame flag; after that, every feed returns 3 until reset.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;

public class CodedSampleTrimmer
    implements SeekingTimeEditor
{
    private final long inPointUs;
    private final long outPointUs;
    private boolean endOfStream;

    public CodedSampleTrimmer(long inPointUs, long outPointUs)
    {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }

    @Override
    public int feedSample(long timeUs, int flags)
    {
        if ( this.endOfStream ) {
            return 3;
        }

        // A non-key frame at or past the out point is still accepted. With out point 5000000, a
        // delta frame at 5100000 returns 0, and the next key frame at 6000000 ends the stream.
        if ( this.outPointUs <= timeUs && (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) > 0 ) {
            this.endOfStream = true;
            return 3;
        }

        return 0;
    }

    @Override
    public long getSampleTime(long timeUs)
    {
        // Shifts times onto the in point, so with in point 2000000, time 3500000 maps to 1500000.
        return timeUs - this.inPointUs;
    }

    @Override
    public long getSeekTime()
    {
        return this.inPointUs;
    }

    @Override
    public void reset()
    {
        this.endOfStream = false;
    }

    @Override
    public int feedEndOfStream(long timeUs)
    {
        return 3;
    }

    @Override
    public long getCompositionTime(long timeUs)
    {
        return timeUs;
    }
}
