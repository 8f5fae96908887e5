/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

import java.io.Closeable;
import java.io.IOException;

/**
 * A node of a media pipeline: it is realized, started and stopped by its host, and linked to
 * other nodes through numbered source (output) and sink (input) ports.
 */
public interface MediaNode extends Closeable {

    /** Node states and the transitions between them. */
    enum State {
        LOADED,
        LOADED_TO_IDLE,
        IDLE,
        IDLE_TO_EXECUTING,
        EXECUTING,
        EXECUTING_TO_IDLE,
        IDLE_TO_LOADED
    }

    /** Allocates the node's resources; returns 0 when done now, another value when the host is told later. */
    int realize() throws Throwable;

    int unrealize() throws Throwable;

    int start() throws Throwable;

    int stop() throws Throwable;

    /** A message the host posted for this node (see {@link MediaNodeHost#postMessage}). */
    void onHostMessage(int what, int arg);

    void onNodeMessage(int what, int arg);

    int sendCommand(int command, int arg1, int arg2);

    ProducerPort getSourcePort(int id);

    void setSourcePortLink(int id, ConsumerPort link);

    ConsumerPort getSinkPort(int id);

    void setSinkPortLink(int id, ProducerPort link);

    @Override
    void close() throws IOException;
}
