/* Stand-in for the barrage (danmaku) view SDK (com.alibaba.barrage.*): a plain view that scrolls the texts it is given. See README. */
package com.alibaba.barrage.danmaku.model;

/** The play clock of a barrage view, in milliseconds. */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
