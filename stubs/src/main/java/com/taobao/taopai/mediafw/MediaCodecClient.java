/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Drives a MediaCodec for a codec node on the codec's own thread.
 */
public interface MediaCodecClient {

    /** Starts the codec; returns its input surface, or null for buffer input. */
    Surface start();

    void stop();

    ByteBuffer getInputBuffer(int index);

    ByteBuffer getOutputBuffer(int index);

    void releaseOutputBuffer(int index, long renderTimestampNs);

    void sendMessage(int what);
}
