/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * A node of a pipeline failed; the cause is the node's error.
 */
public class MediaPipelineException extends Exception {

    /** The failing node's id; -1 when the graph itself failed. */
    public int nodeId = -1;
    public String nodeName = "";
    /** The code the failing node reported with the error (see MediaNodeHost.sendError). */
    public int source;

    public int getCode() {
        return source;
    }

    public MediaPipelineException(Throwable cause) {
        super(cause);
    }
}
