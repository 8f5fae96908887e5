/*
 * Maps source timestamps inside a window [rangeStartUs, rangeEndUs) to output composition time,
 * repeating the window until a total duration is reached. The Builder collects the settings. The
 * private constructor replaces an empty or reversed range with an unbounded end and takes
 * durationUs from the builder. timeOffsetUs grows by the played span each time the window ends or
 * the stream ends early; reset clears it for a new run.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.tixel.logging.Log;

public class AudioRangeRepeater
    implements SeekingTimeEditor
{
    private static final String TAG = "AudioRangeRepeater";

    private final long rangeStartUs;
    private final long rangeEndUs;
    private final long durationUs;
    private final boolean useSampleTimestamp;

    private long timeOffsetUs;

    public static class Builder {
    	private long rangeStartUs;
    	private long rangeEndUs = Long.MAX_VALUE;
    	private long durationUs;
    	private boolean looping;
        private boolean useSampleTimestamp;

        public AudioRangeRepeater get() {
    		return new AudioRangeRepeater(this);
    	}

    	/**
    	 * Looping means unbounded, an explicit duration wins next, and otherwise one pass of the
    	 * range is used. For example, range 2000000 to 5000000 with no duration gives 3000000.
    	 */
    	long getTotalDuration() {
    		if (looping) {
    			return Long.MAX_VALUE;
			}

			if (0 != durationUs) {
				return durationUs;
			}

			return rangeEndUs - rangeStartUs;
		}
    	
        public Builder setRange(long startUs, long endUs){
        	this.rangeStartUs = startUs;
        	this.rangeEndUs = endUs;
            return this;
        }

        public Builder setDuration(long durationUs){
        	this.durationUs = durationUs;
            return this;
        }

        public Builder setLooping(boolean looping){
        	this.looping = looping;
            return this;
        }

        public Builder setUseSampleTimestamp(boolean value){
            this.useSampleTimestamp = value;
            return this;
        }
	}

    @Override
    public int feedEndOfStream(long duration)
    {
        // The stream ended before rangeEndUs, so only the part actually played is added. A range
        // starting at 1000000 with the stream ending at 4000000 adds 3000000.
        timeOffsetUs += duration - rangeStartUs;

        if (timeOffsetUs >= durationUs) {
            return 3;
        }

        return 1;
    }

    @Override
    public int feedSample(long pts, int sampleType) {
        // Reaching the window end adds one full range length, so the next pass continues where
        // this one stopped.
        if (pts >= rangeEndUs) {
            timeOffsetUs += rangeEndUs - rangeStartUs;

            return 1;
        }

        if (pts < rangeStartUs) {
            Log.fe(TAG, "BUG: sample time before selected range: %d < %d", pts, rangeStartUs);

            return 2;
        }

        final long absoluteTimeUs = getCompositionTime(pts);

        if (absoluteTimeUs >= durationUs) {
            return 3;
        }

        return 0;
    }

    @Override
    public long getCompositionTime(long pts)
    {
    	// pts before rangeStartUs is clamped to 0 offset. With offset 3000000, start 1000000 and
    	// pts 1500000, the result is 3500000. useSampleTimestamp returns pts unchanged and ignores
    	// the offset.
    	final long relativeTimeUs = Math.max(0, pts - rangeStartUs);

    	if (!useSampleTimestamp) {
    		return timeOffsetUs + relativeTimeUs;
    	} else {
    		return pts;
    	}
    }

    @Override
    public long getSampleTime(long outputPts) {
        // Wraps output time back into the window. With range 1000000 to 4000000, outputPts 7000000
        // gives 7000000 % 3000000 + 1000000 = 2000000.
        return (outputPts % (rangeEndUs-rangeStartUs)) + rangeStartUs;
    }

    @Override
    public long getSeekTime() {
        return rangeStartUs;
    }

    @Override
    public void reset()
    {
        timeOffsetUs = 0;
    }

	private AudioRangeRepeater(Builder builder) {
        rangeStartUs = builder.rangeStartUs;

        if (builder.rangeEndUs > rangeStartUs) {
       	    rangeEndUs = builder.rangeEndUs;
		}
		else {
       	    rangeEndUs = Long.MAX_VALUE;
            Log.fe(TAG, "invalid range: %d -> %d", builder.rangeStartUs, builder.rangeEndUs);
		}

        durationUs = builder.getTotalDuration();
		useSampleTimestamp = builder.useSampleTimestamp;
	}
}
