package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.Closeable;

/**
 * A configured platform codec and the format it was configured with.
 */
public class MediaCodecContext implements Closeable {

    private final MediaCodec mediaCodec;
    private final MediaFormat mediaFormat;

    public MediaCodecContext(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        this.mediaCodec = mediaCodec;
        this.mediaFormat = mediaFormat;
    }

    public MediaCodec getMediaCodec() {
        return mediaCodec;
    }

    public MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    /** Releases the codec. */
    @Override
    public void close() {
        mediaCodec.release();
    }
}
