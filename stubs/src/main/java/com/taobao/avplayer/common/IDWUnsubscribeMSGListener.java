/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): told of the end of a topic subscription. See README. */
package com.taobao.avplayer.common;

public interface IDWUnsubscribeMSGListener {
    void onError(String error);

    void onSuccess();
}
