/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

/**
 * A running graph of media nodes.
 */
public interface MediaPipeline {

    void start();

    void stop();

    boolean isStopped();

    void close();

    int getNodeID(Supplier<?> node);

    <N extends MediaNode> Supplier<N> findNode(int id);

    int sendCommand(int id, int command, int arg0, int arg1);
}
