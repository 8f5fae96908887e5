/*
 * Each call opens its own MediaMetadataRetriever, reads one metadata key or one frame, and
 * releases the retriever in a finally block, so nothing stays open between calls. A
 * RuntimeException becomes the caller's default value or null. Numbers are parsed from the
 * retriever's string metadata. Frames are scaled down by their long side when a positive limit is
 * given.
 */
package com.taobao.tixel.android.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.logging.Log;

/**
 * Reads durations, sizes and frames of media files through {@link MediaMetadataRetriever}.
 */
public final class MediaMetadataSupport {

    private static final String TAG = "MediaMetadataSupport";

    private MediaMetadataSupport() {
    }

    /** The duration in milliseconds, or defaultValue when it cannot be read. */
    public static long getDurationMillis(@NonNull String path, long defaultValue) {
        // The path overloads pass a null locator, so getLong sets the source from the path.
        return getLong(path, null, MediaMetadataRetriever.METADATA_KEY_DURATION, defaultValue);
    }

    /** The duration in milliseconds, or 0 when it cannot be read. */
    public static long getDurationMillis(@NonNull String path) {
        return getDurationMillis(path, 0);
    }

    public static long getDurationMillis(@NonNull DefaultDataLocator locator, long defaultValue) {
        return getLong(null, locator, MediaMetadataRetriever.METADATA_KEY_DURATION, defaultValue);
    }

    public static int getWidth(@NonNull String path, int defaultValue) {
        // Width and height go through the long parser and are narrowed to int.
        return (int) getLong(path, null, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, defaultValue);
    }

    public static int getHeight(@NonNull String path, int defaultValue) {
        return (int) getLong(path, null, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, defaultValue);
    }

    /** The sync frame nearest to the time, no larger than sizeLimit pixels on its long side (none if not positive). */
    @Nullable
    public static Bitmap getKeyFrame(@NonNull String path, long timeMillis, int sizeLimit) {
        return getKeyFrame(path, timeMillis, sizeLimit, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /** The frame at the time chosen by the MediaMetadataRetriever option, scaled to sizeLimit. */
    @Nullable
    public static Bitmap getKeyFrame(@NonNull String path, long timeMillis, int sizeLimit, int option) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime takes microseconds, so 2500 ms becomes 2,500,000 µs.
            Bitmap frame = retriever.getFrameAtTime(timeMillis * 1000, option);
            // The retriever may return a null frame; scale passes null straight back.
            return scale(frame, sizeLimit);
        } catch (RuntimeException e) {
            Log.e(TAG, "no frame: " + path, e);
            return null;
        } finally {
            release(retriever);
        }
    }

    static Bitmap scale(Bitmap frame, int sizeLimit) {
        // A limit of zero or below means no scaling.
        if (frame == null || sizeLimit <= 0) {
            return frame;
        }
        int longSide = Math.max(frame.getWidth(), frame.getHeight());
        if (longSide <= sizeLimit) {
            return frame;
        }
        // Example: 1920x1080 with limit 480 gives a ratio of 0.25 and a 480x270 result.
        // Math.max(1, …) stops a thin side from rounding to 0: 4000x1 at limit 1000 keeps height
        // 1. The last argument asks for filtered scaling.
        float ratio = (float) sizeLimit / longSide;
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * ratio)),
                Math.max(1, Math.round(frame.getHeight() * ratio)), true);
    }

    private static long getLong(String path, DefaultDataLocator locator, int key, long defaultValue) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A locator wins over the path. Within it, the file path is used first, and the
            // context and uri only when path is null.
            if (locator != null) {
                if (locator.path != null) {
                    retriever.setDataSource(locator.path.getAbsolutePath());
                } else {
                    retriever.setDataSource(locator.context, locator.uri);
                }
            } else {
                retriever.setDataSource(path);
            }
            String value = retriever.extractMetadata(key);
            // A missing key returns the default. A non-numeric value makes parseLong throw
            // NumberFormatException, which the catch below also turns into the default.
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (RuntimeException e) {
            return defaultValue;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        // Any exception from release is swallowed, so it cannot replace the method's result or its
        // own exception.
        try {
            retriever.release();
        } catch (Exception ignored) {
            // nothing more to free
        }
    }
}
