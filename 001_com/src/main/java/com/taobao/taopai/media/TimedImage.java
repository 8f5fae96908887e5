/*
 * Reference-counted image holder that adds a timestamp, pixel size and orientation to the wrapped
 * object; configure copies size and orientation from an ImageDescription, and the second form
 * first rotates the orientation by a delta through OrientationSupport.
 */
package com.taobao.taopai.media;

import androidx.annotation.NonNull;

import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.tixel.graphics.OrientationSupport;

public class TimedImage<T>
	extends AtomicRefCounted<T>
{
	private long timestamp;

	private int width;

	private int height;

	public void setOrientation(int value) {
		orientation = value;
	}

	public int getOrientation() {
		return orientation;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	private int orientation = 0;

	public TimedImage(T object, Recycler<T> returnTarget) {
		super(object, returnTarget);
	}

	public void configure(@NonNull ImageDescription description) {
		orientation = description.orientation;
		width = description.width;
		height = description.height;
	}

	/**
	 * Only the orientation takes the delta; width and height are copied as given, not swapped.
	 */
	public void configure(@NonNull ImageDescription description, int deltaOrientation) {
		orientation = OrientationSupport.rotate(description.orientation, deltaOrientation);
		width = description.width;
		height = description.height;
	}
}
