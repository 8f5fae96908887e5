/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An input that takes a sample at once; false when it cannot take it now.
 */
public interface TypedWriterPort<T> extends ConsumerPort {

    boolean writeSample(T sample);
}
