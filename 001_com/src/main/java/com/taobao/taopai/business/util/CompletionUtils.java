/*
 * Reads a local video's metadata with MediaMetadataRetriever and turns it into a VideoInfo with
 * size, duration, rotation and an aspect code. Every failure, whether a bad path, an empty file,
 * unreadable metadata or a non-positive size, ends in null rather than an exception, so callers
 * must check for null.
 */
package com.taobao.taopai.business.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.taopai.business.record.model.VideoInfo;

import java.io.File;

/**
 * Fills in what a page needs to know of a video given only by its path.
 */
public class CompletionUtils {

    private static final String TAG = "CompletionUtils";

    /**
     * The video's size, duration, rotation and aspect code (2 square, 1 portrait 9:16, 4
     * landscape 16:9, -1 other; rotation 90/270 swaps 1 and 4); null when the file is missing,
     * empty or unreadable.
     */
    public static VideoInfo CompletionVideoInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A missing, non-regular or zero-length file is rejected before the retriever is opened.
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        int width;
        int height;
        int rotation;
        long duration;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing key gives null, and parseInt of null throws, so a file without a video
            // track lands in the catch and yields null.
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing rotation counts as 0.
            rotation = TextUtils.isEmpty(r) ? 0 : Integer.parseInt(r);
        } catch (Exception e) {
            Log.e(TAG, "cannot read video " + path, e);
            return null;
        } finally {
            try {
                // Release in finally frees the retriever on both paths; its own failure is ignored
                // so it cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        boolean swapped = rotation == 90 || rotation == 270;
        // Example: 720x1280 gives 0.5625, within 0.023 of 9/16, so code 1, or 4 when rotation is
        // 90; 1080x1080 gives 2 at any rotation; 640x480 gives 1.333, which is -1.
        double ratio = width * 1.0 / height;
        int aspectType;
        if (Math.abs(ratio - 1) < 0.023) {
            aspectType = 2;
        } else if (Math.abs(ratio - 9.0 / 16) < 0.023) {
            aspectType = swapped ? 4 : 1;
        } else if (Math.abs(ratio - 16.0 / 9) < 0.023) {
            aspectType = swapped ? 1 : 4;
        } else {
            aspectType = -1;
        }
        VideoInfo video = new VideoInfo(path);
        video.setDuration(duration);
        video.setWidth(width);
        video.setHeight(height);
        video.setRotation(rotation);
        video.setRatioType(aspectType);
        return video;
    }
}
