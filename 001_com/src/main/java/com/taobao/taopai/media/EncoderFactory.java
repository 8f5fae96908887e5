package com.taobao.taopai.media;

import android.media.MediaFormat;

/**
 * Picks and configures an encoder for a format: a {@link MediaCodecContext} for a platform
 * codec, or another context (the software encoder's) that the caller tells apart by type.
 */
public interface EncoderFactory {

    Object createEncoder(MediaFormat format) throws Exception;
}
