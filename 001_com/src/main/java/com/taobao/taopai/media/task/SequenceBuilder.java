/*
 * Lays media segments end to end on one timeline measured in microseconds. The stored action
 * receives the result when the Single is subscribed. Each path-based append sets the segment's in
 * point to the running total, adds the segment's duration, and records the new total as its out
 * point.
 */
package com.taobao.taopai.media.task;

import com.taobao.taopai.media.MediaSegment;
import com.taobao.tixel.android.media.MediaMetadataSupport;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SequenceBuilder
{
    /** us */
	private long totalDurationUs;

	private final ArrayList<MediaSegment> segments = new ArrayList<>();

	private Callable<String> action;

	public SequenceBuilder append(String... paths) throws Exception {
		for (String path : paths) {
			long durationMillis = MediaMetadataSupport.getDurationMillis(path);
			// The duration is read from the file's metadata in milliseconds and converted to
			// microseconds.
			append(path, TimeUnit.MILLISECONDS.toMicros(durationMillis));
		}
		return this;
	}

	public void clear() {
		segments.clear();
		totalDurationUs = 0;
	}

	public MediaSegment[] getSegments() {
		// Returns a new array on each call.
		return segments.toArray(new MediaSegment[0]);
	}

	public SequenceBuilder setAction(Callable<String> action) {
		this.action = action;
		return this;
	}

	public Single<String> toSingle() {
		return Single.fromCallable(action);
	}

	/**
	 * Segments added here keep their own points and do not advance the running total.
	 */
	public SequenceBuilder append(MediaSegment... segs) {
		for (MediaSegment seg : segs) {
			this.segments.add(seg);
		}
		return this;
	}

	public void append(String path, long durationUs) {
		final MediaSegment seg = new MediaSegment();
		seg.path = path;
		seg.startTime = 0;
		// For example, appending 3000000 µs and then 2000000 µs gives spans of 0 to 3000000 and
		// 3000000 to 5000000.
		seg.inPoint = this.totalDurationUs;
		this.totalDurationUs += durationUs;
		seg.outPoint = this.totalDurationUs;
		this.segments.add(seg);
	}

	public void append(String path, long startTime, long durationUs) {
		final MediaSegment seg = new MediaSegment();
		seg.path = path;
		seg.startTime = startTime;
		seg.inPoint = this.totalDurationUs;
		this.totalDurationUs += durationUs;
		seg.outPoint = this.totalDurationUs;
		this.segments.add(seg);
	}
}
