/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * Takes samples written into it; returns the written size, or a negative value to refuse.
 */
public interface TypedWriter<T> {

    int writeSample(T sample);
}
