/* Stand-in for the video SDK's audio capture API (com.taobao.tixel.api.android.media): the contracts the app's audio capture implements. See README. */
package com.taobao.tixel.api.android.media;

import android.media.MediaFormat;

import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * A microphone: configured with a format, realized, then feeding PCM buffers to receivers.
 */
public interface AudioCaptureDevice {

    void configure(int sampleRate, MediaFormat format);

    boolean isConfigured();

    MediaFormat getActiveFormat();

    void setOnConfigured(BiConsumer<AudioCaptureDevice, MediaFormat> callback);

    void setOnConfigureFailed(TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> callback);

    void setPermissionGranted(boolean granted);

    void realize();

    void unrealize();

    void startReceiving(TypedConsumerPort<ByteBuffer> receiver);

    /** Done when the receiver gets no more buffers. */
    Future<Void> stopReceiving(TypedConsumerPort<ByteBuffer> receiver);

    void close();
}
