/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): told when a video moves to another lifecycle stage. See README. */
package com.taobao.avplayer.common;

import com.taobao.avplayer.DWLifecycleType;

public interface IDWLifecycleListener {
    void onLifecycleChanged(DWLifecycleType type);
}
