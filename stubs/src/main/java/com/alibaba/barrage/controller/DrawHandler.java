/* Stand-in for the barrage (danmaku) view SDK (com.alibaba.barrage.*): a plain view that scrolls the texts it is given. See README. */
package com.alibaba.barrage.controller;

import com.alibaba.barrage.danmaku.model.DanmakuTimer;

/** Drawing control of a barrage view. */
public class DrawHandler {
    /** Told when the view is ready to play and as its clock moves. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);
    }
}
