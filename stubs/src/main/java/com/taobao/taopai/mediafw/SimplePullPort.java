/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): the pipeline's node and port contracts. See README. */
package com.taobao.taopai.mediafw;

/**
 * An input that is told when its producer has a sample, and pulls it.
 */
public interface SimplePullPort extends ConsumerPort {

    void onSampleAvailable(ProducerPort port);
}
