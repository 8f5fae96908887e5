/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;


/**
 * An output that fills buffers its consumer hands it.
 */
public interface UseBufferSourcePort<T> extends ProducerPort {

    void addSampleBuffer(int bufferId, T buffer);

    void recycleSample(MediaSample<T> sample);
}
