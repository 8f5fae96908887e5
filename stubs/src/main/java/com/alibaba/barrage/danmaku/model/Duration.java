/* Stand-in for the barrage (danmaku) view SDK (com.alibaba.barrage.*): a plain view that scrolls the texts it is given. See README. */
package com.alibaba.barrage.danmaku.model;

/** How long an item stays on screen, in milliseconds. */
public class Duration {
    public long value;

    public Duration(long value) {
        this.value = value;
    }
}
