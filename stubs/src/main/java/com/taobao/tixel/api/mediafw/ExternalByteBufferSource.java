/* Stand-in for the video SDK's media framework API (com.taobao.tixel.api.mediafw): a device that pushes byte buffers into a consumer. See README. */
package com.taobao.tixel.api.mediafw;

import com.taobao.taopai.mediafw.TypedConsumerPort;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * A source outside the pipeline (a microphone) that feeds buffers to a consumer port.
 */
public interface ExternalByteBufferSource {

    void startReceiving(TypedConsumerPort<ByteBuffer> receiver);

    /** Stops feeding; the future completes when the source has stopped (null: already stopped). */
    Future<Void> stopReceiving(TypedConsumerPort<ByteBuffer> receiver);

    /** Whether the source takes input now (a microphone that may be used). */
    boolean isEnableInput();
}
