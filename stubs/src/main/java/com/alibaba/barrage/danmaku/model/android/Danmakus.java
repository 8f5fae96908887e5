/* Stand-in for the barrage (danmaku) view SDK (com.alibaba.barrage.*): a plain view that scrolls the texts it is given. See README. */
package com.alibaba.barrage.danmaku.model.android;

import com.alibaba.barrage.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;

/** A list of barrage items. */
public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public List<BaseDanmaku> getItems() {
        return items;
    }
}
