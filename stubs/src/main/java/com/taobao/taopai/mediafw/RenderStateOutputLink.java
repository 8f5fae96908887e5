/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * Told of render state changes of the compositor (a request id and its data).
 */
public interface RenderStateOutputLink {

    void renderStateNotify(int reqId, Object obj);
}
