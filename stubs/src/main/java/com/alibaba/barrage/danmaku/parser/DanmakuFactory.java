/* Stand-in for the barrage (danmaku) view SDK (com.alibaba.barrage.*): a plain view that scrolls the texts it is given. See README. */
package com.alibaba.barrage.danmaku.parser;

import com.alibaba.barrage.danmaku.model.BaseDanmaku;

/** Makes barrage items by type (1 = scrolling right to left). */
public class DanmakuFactory {
    public static BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
