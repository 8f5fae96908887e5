package com.ali.money.shield.mssdk.util;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers of the SDK. */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes the stream, if any, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more to do with a stream that cannot be closed
        }
    }
}
