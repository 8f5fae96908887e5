/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An output whose consumer reads the current sample.
 */
public interface TypedReaderPort<T> extends ProducerPort {

    T readSample();
}
