/* Stand-in for the barrage (danmaku) view SDK (com.alibaba.barrage.*): a plain view that scrolls the texts it is given. See README. */
package com.alibaba.barrage.danmaku.model;

import android.graphics.Color;

/** One barrage item: its text, style and when it shows (ms on the view's clock). */
public class BaseDanmaku {
    /** Default time on screen, ms. */
    public static final long DEFAULT_DURATION = 3800;

    public CharSequence text;
    public long time;
    public Duration duration = new Duration(DEFAULT_DURATION);
    public float textSize = 25f;
    public int textColor = Color.WHITE;
    public boolean isLive;
    public final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration == null ? DEFAULT_DURATION : duration.value;
    }
}
