/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): told of a video request's answer. See README. */
package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWResponse;

public interface IDWNetworkListener {
    void onError(DWResponse response);

    void onSuccess(DWResponse response);
}
