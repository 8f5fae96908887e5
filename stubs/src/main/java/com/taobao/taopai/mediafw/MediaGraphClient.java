/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * Builds or changes the graph before the pipeline moves to its next state; returns 0 when done.
 */
public interface MediaGraphClient {

    int mutate(MediaPipeline pipeline, MediaGraph graph) throws Throwable;
}
