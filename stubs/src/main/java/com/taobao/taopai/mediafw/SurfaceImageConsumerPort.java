/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An input fed by rendering into its surface.
 */
public interface SurfaceImageConsumerPort extends ConsumerPort {

    /** False when the consumer cannot take a frame now (the frame is skipped). */
    boolean onBeforeBeginRender();

    void onBeginRender();

    void onEndRender();
}
