/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): told of a push message of one type. See README. */
package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWPowerMessageObj;

public interface IDWMessageListener {
    void onMSGReceived(String topic, DWPowerMessageObj message);
}
