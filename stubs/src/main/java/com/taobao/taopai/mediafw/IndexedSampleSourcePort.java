/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An output whose samples live in numbered buffers that the consumer releases.
 */
public interface IndexedSampleSourcePort extends ProducerPort {

    /** Gives the buffer back; a non-negative timestamp renders it (for surface outputs). */
    void releaseSample(int id, long renderTimestampNs);
}
