/*
 * Reads a local video's size, duration and rotation off the main thread and builds a VideoInfo, or
 * null when anything fails. doInBackground unpacks the path, Context and video id string, in that
 * order. Any throwable from the work is logged and turned into null. The metadata comes from
 * MediaMetadataRetriever, opened on the path or on a MediaStore content URI built from the id.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPVideoUtil;

import java.io.File;

public class GetLocalVideoInfo extends AsyncTask<Object, Void, VideoInfo> {

    private static final String TAG = "TrackMetadata1";

    @Override
    protected VideoInfo doInBackground(Object... datas) {
        // Arguments must be a String path, a Context and a String id; these casts sit outside the
        // try.
        String path = (String)datas[0];
        Context context = (Context)datas[1];
        String videId = (String)datas[2];
        try {
            return doCreateVideoInfo(path, context, videId);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    private VideoInfo doCreateVideoInfo(String path, Context context, String videoId)
            throws Throwable {
        if (!TPVideoUtil.videoIsReadable(path)) {
            return null;
        }

        File file = new File(path);
        file.length();


        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int width, height, rotation;
        long duration;
        try {
            if (!TextUtils.isEmpty(path)) {
                // If opening the path fails, the media store entry with the same id is tried. With
                // the id empty as well, no source is set and the metadata reads below fail.
                try {
                    retriever.setDataSource(path);
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(videoId)) {
                        retriever.setDataSource(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                                .appendPath(videoId).build());
                    }
                }
            } else {
                if (!TextUtils.isEmpty(videoId)) {
                    if (!TextUtils.isEmpty(videoId)) {
                        retriever.setDataSource(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                                .appendPath(videoId).build());
                    }
                }
            }

            // A missing key yields null and parseInt throws, which doInBackground turns into a
            // null result.
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

        } finally {
            // Released in finally, so a failed parse still frees the retriever.
            retriever.release();
        }
        double ratio;
        int aspectType;
        if (width <= 0 || height <= 0 ) {
            Log.fw(TAG, "Local video with size=%dx%d not support",width,height);
            return null;
        }

        ratio = width * 1.0 / height;
        // Ratio buckets with tolerance 0.023: near 1 gives 2; near 9:16 gives 1, or 4 when rotated
        // 90 or 270; near 16:9 gives 4, or 1 when rotated; anything else gives -1. For example,
        // 1080x1920 with rotation 90 gives 4.
        if (/* ratio == 1 */Math.abs(ratio - 1) < 0.023) {
            aspectType = 2;
        } else if (/* ratio = 9 / 16 */Math.abs(ratio - 0.5625) < 0.023) {
            aspectType = rotation == 90 || rotation == 270 ? 4 : 1;
        } else if (/* ratio = 16 / 9 */Math.abs(ratio - 1.7777777777777777) < 0.023) {
            aspectType = rotation == 90 || rotation == 270 ? 1 : 4;
        } else {
            aspectType = -1;
        }

        // An empty file yields null even when its metadata parsed.
        if (file.length() == 0) {
            return null;
        }

        VideoInfo video = new VideoInfo(path);
        // Time is fixed at 0; no date is read here.
        video.setTime(0/* date */);
        video.setDuration(duration);
        video.setWidth(width);
        video.setHeight(height);
        video.setRatioType(aspectType);
        video.setRotation(rotation);
        // A non-numeric id throws NumberFormatException, which also ends as a null result.
        if (videoId != null && !TextUtils.isEmpty(videoId)) {
            video.videoId = Long.parseLong(videoId);
        }
        return video;
    }
}
