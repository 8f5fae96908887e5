/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An input that owns its buffers; the producer writes samples and the end of stream into it.
 */
public interface AllocateBufferSinkPort<T> extends ConsumerPort {

    boolean writeSample(MediaSample<T> sample);

    void writeEndOfStream(MediaSample<T> sample);
}
