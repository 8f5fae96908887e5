/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An output that its consumer asks for the next sample.
 */
public interface SimplePushPort extends ProducerPort {

    void requestSample();
}
