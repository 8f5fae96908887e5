/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

/**
 * Told of a pipeline's progress, completions, errors and state changes.
 */
public interface MediaPipelineClient {

    void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float progress);

    void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int port);

    void onError(MediaPipeline pipeline, MediaPipelineException exception);

    void onStateTransition(MediaPipeline pipeline);
}
