/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): the host's network, which sends a video request and answers its listener. See README. */
package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWRequest;

public interface IDWNetworkAdapter {
    void sendRequest(IDWNetworkListener listener, DWRequest request);
}
