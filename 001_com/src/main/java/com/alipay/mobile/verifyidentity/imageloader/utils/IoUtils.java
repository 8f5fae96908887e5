package com.alipay.mobile.verifyidentity.imageloader.utils;

import com.taobao.verify.Verifier;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * I/O utils
 */
public final class IoUtils {
	static Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

	public static interface CopyListener {
		Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

		/**
		 * Return false to ask for a stop; shouldStopCopying ignores that once 75% has been copied.
		 */
		boolean onBytesCopied(int current, int total);
	}

	/**
	 * Copies the input stream to the output stream in chunks of {@code bufferSize} bytes.
	 *
	 * @return true if the whole stream was copied, false if copying was stopped by the listener
	 */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize)
			throws IOException {
		int current = 0;
		int total = is.available();
		// available() can report 0 for a stream of unknown length. This fallback keeps the
		// percentage in shouldStopCopying from dividing by zero.
		if (total <= 0) {
			// size used for progress reporting when the stream does not report one
			total = 512000;
		}
		byte[] bytes = new byte[bufferSize];
		int count;
		// Asked once with current 0, so the listener can cancel before any byte is read.
		if (shouldStopCopying(listener, current, total)) {
			return false;
		}
		while ((count = is.read(bytes, 0, bufferSize)) != -1) {
			os.write(bytes, 0, count);
			current += count;
			if (shouldStopCopying(listener, current, total)) {
				return false;
			}
		}
		os.flush();
		return true;
	}

	// Stops only if the listener asks to and less than 75% has been copied
	private static boolean shouldStopCopying(CopyListener listener, int current, int total) {
		return listener != null && !listener.onBytesCopied(current, total) && current * 100 / total < 75;
	}

	public static void consumeStream(InputStream is) {
		byte[] buffer = new byte[1024 * 32];
		int read;
		try {
			// Reads to the end and discards the data; read errors are swallowed and the stream is
			// always closed.
			while ((read = is.read(buffer, 0, buffer.length)) != -1) {
			}
		} catch (IOException ignored) {
		} finally {
			closeQuietly(is);
		}
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception ignored) {
		}
	}
}
