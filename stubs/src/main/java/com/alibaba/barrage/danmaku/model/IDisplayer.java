/* Stand-in for the barrage (danmaku) view SDK (com.alibaba.barrage.*): a plain view that scrolls the texts it is given. See README. */
package com.alibaba.barrage.danmaku.model;

/** The screen a barrage view draws on. */
public interface IDisplayer {
    float getDensity();
}
