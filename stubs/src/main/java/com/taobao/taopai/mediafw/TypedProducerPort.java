/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An output that writes its next sample into the given writer.
 */
public interface TypedProducerPort<T> extends ProducerPort {

    int produceSample(TypedWriter<T> writer);
}
