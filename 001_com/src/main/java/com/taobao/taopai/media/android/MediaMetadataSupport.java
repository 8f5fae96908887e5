/*
 * Forwards each duration, width and height lookup to
 * com.taobao.tixel.android.media.MediaMetadataSupport and passes the caller's fallback value
 * through unchanged.
 */
package com.taobao.taopai.media.android;

import androidx.annotation.NonNull;

/**
 * Durations and sizes of media files, read as {@link com.taobao.tixel.android.media.MediaMetadataSupport} reads them.
 */
public final class MediaMetadataSupport {

    /**
     * Private so that only the static methods are used.
     */
    private MediaMetadataSupport() {
    }

    public static long getDurationMillis(@NonNull String path, long defaultValue) {
        return com.taobao.tixel.android.media.MediaMetadataSupport.getDurationMillis(path, defaultValue);
    }

    public static long getDurationMillis(@NonNull String path) {
        // Passes 0 as the default value for the duration.
        return getDurationMillis(path, 0);
    }

    public static int getWidth(@NonNull String path, int defaultValue) {
        return com.taobao.tixel.android.media.MediaMetadataSupport.getWidth(path, defaultValue);
    }

    public static int getHeight(@NonNull String path, int defaultValue) {
        return com.taobao.tixel.android.media.MediaMetadataSupport.getHeight(path, defaultValue);
    }
}
