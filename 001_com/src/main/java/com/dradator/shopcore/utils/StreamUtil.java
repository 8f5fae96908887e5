package com.dradator.shopcore.utils;

import java.io.Closeable;

/** Closing streams without caring about failures. */
public final class StreamUtil {
    private StreamUtil() {
    }

    /** Closes the stream if it is not null; an error while closing is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
