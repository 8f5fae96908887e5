/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * Fills the given sample; returns the size read, or a negative value when none is ready.
 */
public interface TypedReader<T> {

    int readSample(T sample);
}
