package com.taobao.taopai.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The process-wide tracker of the video SDK and shortcuts to it.
 */
public final class Trackers {

    /** The tracker that sessions, media nodes and stages report to. */
    public static final Tracker TRACKER = new DefaultTracker();

    private Trackers() {
    }

    public static void sendError(int category, @NonNull Throwable e) {
        TRACKER.sendError(category, e);
    }

    public static void sendMessage(@NonNull String category, @Nullable String description,
                                   @NonNull String format, Object... argv) {
        TRACKER.sendMessage(category, description, format, argv);
    }
}
