/*
 * Holds one native drawing-context handle. doDrawRect draws with a filled parameter buffer. close
 * disposes the handle once and zeroes it, after which draws throw NullPointerException.
 * Finalization reports an unclosed context to the tracker as a leak.
 */
package com.taobao.tixel.graphics.opengl;

import com.taobao.taopai.tracking.Tracker;

import java.nio.ByteBuffer;

public class NativeDraw2DContext extends Draw2DContext {
	private final Tracker mTracker;
	private long nPtr;

	NativeDraw2DContext(long ptr, Tracker tracker) {
		nPtr = ptr;
		mTracker = tracker;
	}

	private void mutationGuard() {
		if (0 == nPtr) {
			throw new NullPointerException();
		}
	}

	@Override
	protected void finalize() {
		if (0 != nPtr) {
			mTracker.sendNativeLeak(this);
		}
	}

	@Override
	public void close() {
		if (0 != nPtr) {
			nDispose(nPtr);
			nPtr = 0;
		}
	}

	@Override
	public void doDrawRect(ByteBuffer buffer) {
		mutationGuard();
		nDoDrawRect(nPtr, buffer);
	}

	private static native void nDispose(long ptr);
	private static native void nDoDrawRect(long ptr, ByteBuffer buffer);
}
