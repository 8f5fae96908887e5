/*
 * Extracts single frames, evenly spaced frame series and basic metadata from video files through
 * MediaMetadataRetriever, and scales frames or saves them as JPEG files. Each reading method
 * creates its own retriever, sets the data source, reads what it needs and releases the retriever
 * in a finally block, so no retriever is shared between calls. Frames pass through scaleBitmap
 * before they are returned or handed to a listener. Failures are logged and become a null result
 * or an early stop, except in getMediaFileInfo, which lets a data-source error reach its caller.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Pair;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.android.MediaMetadataSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaUtil {

    public static final String TAG = "taopai_MediaUtils";

    /**
     * OPTION_CLOSEST_SYNC returns the sync frame nearest the requested time, which is not
     * necessarily the exact frame at that time.
     */
    public static Bitmap getKeyFrame(String videoPath, long timeInSec, int samplingSpec) {
        return getKeyFrame(videoPath, timeInSec, samplingSpec, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * timeInSec is multiplied by 1000 to form the microsecond timestamp that getFrameAtTime takes.
     * Any exception, including a null frame reaching scaleBitmap with a positive samplingSpec, is
     * logged and yields null.
     */
    public static Bitmap getKeyFrame(String videoPath, long timeInSec, int samplingSpec, int option) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(videoPath);
            Bitmap data = metadataRetriever.getFrameAtTime(timeInSec * 1000, option);
            return scaleBitmap(data, samplingSpec);
        } catch (Exception e) {
            Log.w(TAG, "failed to generate thumbnail", e);
            return null;
        } finally {
            // Errors from release are swallowed so they cannot replace the frame or the null
            // already chosen.
            try {
                metadataRetriever.release();
            } catch (RuntimeException | java.io.IOException ignored) {
            }
        }
    }

    /**
     * Works like the path-based variant, but resolves the source from a Uri through the Context.
     */
    public static Bitmap getKeyFrame(Context context, Uri uri, long timeInSec, int samplingSpec, int option) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(context, uri);
            Bitmap data = metadataRetriever.getFrameAtTime(timeInSec * 1000, option);
            return scaleBitmap(data, samplingSpec);
        } catch (Exception e) {
            Log.w(TAG, "failed to generate thumbnail", e);
            return null;
        } finally {
            try {
                metadataRetriever.release();
            } catch (RuntimeException | java.io.IOException ignored) {
            }
        }
    }

    /**
     * Shrinks the bitmap so its longer side equals samplingSpec and keeps the aspect ratio. A spec
     * of zero or less, or an image already within the limit, returns the same object. Example:
     * 1920x1080 with spec 480 gives ratio 0.25 and a 480x270 copy.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int samplingSpec) {
        if (samplingSpec <= 0) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxSize = Math.max(width, height);
        if (maxSize > samplingSpec) {
            float ratio = (float) samplingSpec / maxSize;
            width = Math.round(ratio * width);
            height = Math.round(ratio * height);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * Creates missing parent directories, then returns compress's result. It returns false if
     * anything throws, for example when dst has no parent. A failed close is only logged and
     * leaves the result unchanged.
     */
    public static boolean saveToFile(File dst, Bitmap bitmap) {
        File dir = dst.getParentFile();
        FileOutputStream foutput = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }

            foutput = new FileOutputStream(dst);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutput);
        } catch (Exception e) {
            return false;
        } finally {
            if (foutput != null) {
                try {
                    foutput.close();
                } catch (IOException e) {
                    Log.w(TAG, "failed to close", e);
                }
            }
        }
    }

    /**
     * Extracts frames at evenly spaced times and passes each, scaled, to the listener.
     */
    public static void getKeyFrames(String videoPath, int count, int samplingSpec, OnGetFramesListener onGetFramesListener) {
        // Duration metadata is in milliseconds. A missing value makes Integer.valueOf throw, so
        // the call ends with a warning and no callbacks.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(videoPath);
            String durationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = Integer.valueOf(durationString);
            // A positive count gives a step of duration / count, rounded down. Otherwise one frame
            // is taken per 1000 ms. Example: 10000 ms with count 4 gives a step of 2500 and frames
            // at 0, 2500, 5000 and 7500.
            int interval = 1000;
            if (count > 0) {
                interval = (int) Math.floor(duration * 1.0 / count);
            }
            for (int time = 0; time < duration; time += interval) {
                Log.e(TAG, "time miles:" + time);
                // The listener receives the requested millisecond time, not the timestamp of the
                // sync frame found at or after it. An exception stops the remaining callbacks.
                Bitmap data = metadataRetriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                Bitmap scaleData = scaleBitmap(data, samplingSpec);
                onGetFramesListener.onKeyFrame(scaleData, time);
            }
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            try {
                metadataRetriever.release();
            } catch (RuntimeException | java.io.IOException ignored) {
            }
        }
    }

    /**
     * Returns the raw width and height metadata. Missing or non-numeric values make parseInt
     * throw, and the method then returns null.
     */
    public static Pair<Integer, Integer> getVideoAspect(String videoPath) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(videoPath);
            String widthString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int width = Integer.parseInt(widthString);
            int height = Integer.parseInt(heightString);
            return new Pair<>(width, height);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return null;
        } finally {
            try {
                metadataRetriever.release();
            } catch (RuntimeException | java.io.IOException ignored) {
            }
        }
    }

    @Deprecated
    public static int getVideoDuration(String videoPath) {
        return (int) MediaMetadataSupport.getDurationMillis(videoPath, -1);
    }

    /**
     * These three helpers return defaultValue when the value is null or unparsable, or when
     * anything throws.
     */
    public static long getMetadataL(MediaMetadataRetriever retriever, int key, long defaultValue) {
        try {
            return Long.parseLong(retriever.extractMetadata(key));
        } catch (Throwable ex) {
            return defaultValue;
        }
    }

    public static int getMetadataI(MediaMetadataRetriever retriever, int key, int defaultValue) {
        try {
            return Integer.parseInt(retriever.extractMetadata(key));
        } catch (Throwable ex) {
            return defaultValue;
        }
    }

    public static float getMetadataF(MediaMetadataRetriever retriever, int key, float defaultValue) {
        try {
            return Float.parseFloat(retriever.extractMetadata(key));
        } catch (Throwable ex) {
            return defaultValue;
        }
    }

    /**
     * File length is read before setDataSource, so a missing file records 0 before the resulting
     * error propagates. Metadata fields that are absent default to 0.
     */
    public static MediaFormat getMediaFileInfo(String path) throws Throwable {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaFormat properties = new MediaFormat();
        try {
            properties.setLong("tp-file-length", new File(path).length());
            retriever.setDataSource(path);
            long duration = getMetadataL(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
            // Metadata gives milliseconds but KEY_DURATION holds microseconds, so 1500 ms is
            // stored as 1500000.
            properties.setLong(MediaFormat.KEY_DURATION, TimeUnit.MILLISECONDS.toMicros(duration));
            properties.setInteger(MediaFormat.KEY_BIT_RATE, getMetadataI(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0));

            properties.setInteger(MediaFormat.KEY_WIDTH, getMetadataI(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0));
            properties.setInteger(MediaFormat.KEY_HEIGHT, getMetadataI(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0));
            properties.setFloat(MediaFormat.KEY_FRAME_RATE, getMetadataF(retriever, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE, 0));
        } finally {
            retriever.release();
        }
        return properties;
    }

    /**
     * Called once per sampling time in ascending order on the calling thread. The bitmap is null
     * when no frame was found and samplingSpec is zero or less.
     */
    interface OnGetFramesListener {
        void onKeyFrame(Bitmap bitmap, int time);
    }
}
