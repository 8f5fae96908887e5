/* Stand-in for the barrage (danmaku) view SDK (com.alibaba.barrage.*): a plain view that scrolls the texts it is given. See README. */
package com.alibaba.barrage.danmaku.parser;

import com.alibaba.barrage.danmaku.model.IDisplayer;
import com.alibaba.barrage.danmaku.model.android.Danmakus;

/** Gives a barrage view its first items. */
public abstract class BaseDanmakuParser {
    private IDisplayer displayer = new IDisplayer() {
        @Override
        public float getDensity() {
            return 1f;
        }
    };

    protected abstract Danmakus parse();

    public Danmakus getDanmakus() {
        Danmakus danmakus = parse();
        return danmakus == null ? new Danmakus() : danmakus;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        if (displayer != null) {
            this.displayer = displayer;
        }
        return this;
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }
}
