/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An input that reads its next sample from the given reader.
 */
public interface TypedConsumerPort<T> extends ConsumerPort {

    int consumeSample(TypedReader<T> reader);
}
