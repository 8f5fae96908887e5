/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): the host's push-message channel, which subscribes to a topic. See README. */
package com.taobao.avplayer.common;

public interface IDWMSGAdapter {
    void subscribe(String topic, IDWSubscribeMSGListener listener);

    void unsubscribe(String topic, IDWUnsubscribeMSGListener listener);
}
