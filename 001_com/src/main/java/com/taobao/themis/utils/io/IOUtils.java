package com.taobao.themis.utils.io;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayDeque;

/** Stream helpers: a small pool of read buffers, and quiet closing. */
public final class IOUtils {
    private static final int MAX_POOLED = 8;
    private static final ArrayDeque<byte[]> POOL = new ArrayDeque<>();

    private IOUtils() {
    }

    /** A buffer of at least {@code size} bytes, from the pool when one fits. */
    public static byte[] getBuf(int size) {
        synchronized (POOL) {
            for (byte[] buf : POOL) {
                if (buf.length >= size) {
                    POOL.remove(buf);
                    return buf;
                }
            }
        }
        return new byte[size];
    }

    /** Hands a buffer back to the pool. */
    public static void returnBuf(byte[] buf) {
        if (buf == null) {
            return;
        }
        synchronized (POOL) {
            if (POOL.size() < MAX_POOLED) {
                POOL.add(buf);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
