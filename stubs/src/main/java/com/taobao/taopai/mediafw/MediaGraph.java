/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

import com.taobao.tixel.api.function.Supplier;

/**
 * The nodes of a pipeline and their links, as a graph client builds them.
 */
public interface MediaGraph {

    <N extends MediaNode> Supplier<N> addNode(int id, String name, MediaNodeFactory<N> factory) throws Throwable;

    void connect(Supplier<?> source, int sourceIndex, Supplier<?> sink, int sinkIndex);

    <N extends MediaNode> boolean isSourceConnected(Supplier<N> node, int index);

    <N extends MediaNode> Supplier<N> findNode(int id);
}
