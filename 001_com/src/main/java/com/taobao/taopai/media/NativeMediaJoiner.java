/*
 * Builds one output file by appending segments of source media through a native joiner created for
 * the output path. The constructor throws IOException if native initialization returns a zero
 * handle. Each operation throws IllegalStateException after close and turns a negative native
 * return code into a PlatformIOException that carries the code. The expected order is configure,
 * then one or more append calls, then finish, then close, with finalize calling close as a
 * fallback.
 */
package com.taobao.taopai.media;

import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;

public class NativeMediaJoiner implements Closeable {

	/**
	 * Native handle: nonzero from successful construction until close sets it back to zero.
	 */
	private long nPtr;

	public NativeMediaJoiner(String path) throws IOException {


		Objects.requireNonNull(path);

		this.nPtr = nInitialize(path);

		if (0 == this.nPtr) {
			throw new IOException("failed to create output: " + path);
		}
	}

	private static native int nAppend(long ptr, String path, long start, long end, long startTime);

	private static native void nClose(long ptr);

	private static native int nConfigure(long ptr, String config);

	private static native int nFinish(long ptr);

	private static native long nInitialize(String path);

	/**
	 * The three long values go unchanged to the native append in the same order; their units are
	 * left to the native side.
	 */
	public void append(String source, long seekPoint, long durationOfExtractedMedia, long beginningOfInsertion)
			throws IOException {

		if (0 == this.nPtr) {
			throw new IllegalStateException();
		}

		Objects.requireNonNull(source);

		final int ret = nAppend(this.nPtr, source, seekPoint, durationOfExtractedMedia, beginningOfInsertion);
		// Only negative codes fail; zero and positive results are accepted.
		if (0 > ret) {
			throw new PlatformIOException("failed to append: " + ret, ret);
		}
	}

	@Override
	public void close() {

		// Returning early on a zero handle makes close safe to call more than once, which finalize
		// relies on after an explicit close.
		if (0 == this.nPtr) {
			return;
		}

		nClose(this.nPtr);

		this.nPtr = 0;
	}

	public void configure(String config) throws IOException {

		if (0 == this.nPtr) {
			throw new IllegalStateException();
		}

		Objects.requireNonNull(config);

		final int ret = nConfigure(this.nPtr, config);
		if (0 > ret) {
			throw new PlatformIOException("failed to configure: " + ret, ret);
		}
	}

	@Override
	protected void finalize() {
		close();
	}

	public void finish() throws IOException {

		if (0 == this.nPtr) {
			throw new IllegalStateException();
		}

		final int ret = nFinish(this.nPtr);
		if (0 > ret) {
			throw new PlatformIOException("failed to finish: " + ret, ret);
		}
	}
}
