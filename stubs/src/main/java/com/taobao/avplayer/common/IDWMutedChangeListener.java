/* Stand-in for the video SDK (com.taobao.avplayer.*, classes the tree does not hold). See README. */
package com.taobao.avplayer.common;

public interface IDWMutedChangeListener {
    void onMutedChange(boolean isMuted);
}
