/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): told of a topic subscription and its messages. See README. */
package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWPowerMessageObj;

public interface IDWSubscribeMSGListener {
    void onError(String error);

    void onMSGReceived(String topic, DWPowerMessageObj message);

    void onSuccess();
}
