package com.taobao.taopai.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultAudioTrack;
import com.taobao.tixel.dom.nle.impl.DefaultTrackGroup;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes media formats as track trees for tracking reports: a group with one track per
 * stream, named by its MIME type, with the stream's format values as extras.
 */
public class TrackingSupport {

    private static final String[] INT_KEYS = {
            MediaFormat.KEY_WIDTH, MediaFormat.KEY_HEIGHT, MediaFormat.KEY_FRAME_RATE,
            MediaFormat.KEY_BIT_RATE, MediaFormat.KEY_SAMPLE_RATE, MediaFormat.KEY_CHANNEL_COUNT,
            "rotation-degrees"
    };

    /** A group holding one track that describes the format. */
    public static TrackGroup toTrackTree(MediaFormat format) {
        DefaultTrackGroup group = new DefaultTrackGroup();
        if (format != null) {
            group.appendChild(toTrack(format));
        }
        return group;
    }

    /** The streams of a media file; an empty group when the file cannot be read. */
    public static Track getMediaMetadata(String path) {
        DefaultTrackGroup group = new DefaultTrackGroup();
        group.setPath(path);
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                group.appendChild(toTrack(extractor.getTrackFormat(i)));
            }
        } catch (Exception e) {
            TPLogUtils.d("media metadata of " + path + ": " + e);
        } finally {
            extractor.release();
        }
        return group;
    }

    private static AbstractTrack toTrack(MediaFormat format) {
        String mime = format.containsKey(MediaFormat.KEY_MIME) ? format.getString(MediaFormat.KEY_MIME) : null;
        AbstractTrack track = mime != null && mime.startsWith("audio/") ? new DefaultAudioTrack() : new DefaultVideoTrack();
        track.setName(mime);
        Map<String, String> extras = new HashMap<>();
        for (String key : INT_KEYS) {
            if (format.containsKey(key)) {
                try {
                    extras.put(key, String.valueOf(format.getInteger(key)));
                } catch (RuntimeException notAnInt) {
                    // a value of another type is left out
                }
            }
        }
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            extras.put(MediaFormat.KEY_DURATION, String.valueOf(format.getLong(MediaFormat.KEY_DURATION)));
        }
        track.setExtras(extras);
        return track;
    }
}
