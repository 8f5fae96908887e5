/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): the interface as its callers use it. See README. */
package com.taobao.avplayer.common;

import android.view.KeyEvent;

/** Told of the back key while a video is full screen; true when it used the key. */
public interface IDWBackKeyEvent {
    boolean onBackKeyDown(KeyEvent event);
}
