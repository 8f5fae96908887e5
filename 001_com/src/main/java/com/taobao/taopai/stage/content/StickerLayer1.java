/*
 * Holds one sticker layer's timing, size, scale, action and per-mode offsets, which
 * Sticker1Interop fills. offsetData stores four modes as x,y pairs, with mode m at indices 2m and
 * 2m+1, so a mode outside 0–3 throws.
 */
package com.taobao.taopai.stage.content;

import android.animation.ValueAnimator;

public class StickerLayer1 {
    public float duration;
    public int action;
    public int width;
    public int height;
    public int aspectModeMask;
    public int animationOffset;
    public ValueAnimator animator;

    public float scale = 1f;

    /**
     * Converts seconds to milliseconds; 1.5 gives 1500.
     */
    public long getDurationMillis() {
        return (long) (duration * 1000f);
    }

    public final float[] offsetData = new float[8];

    public float getOffsetX () {
        return getOffsetX(0);
    }

    public float getOffsetY () {
        return getOffsetY(0);
    }

    public float getOffsetX(final int mode) {
        return offsetData[mode * 2 + 0];
    }

    public float getOffsetY(final int mode) {
        return offsetData[mode * 2 + 1];
    }

    public boolean hasAction() {
        // A negative action means none.
        return action >= 0;
    }

    public void setOffset(float offsetX, float offsetY) {
        setOffset(0, offsetX, offsetY);
    }

    public void setOffset(int mode, float offsetX, float offsetY) {
        offsetData[mode * 2 + 0] = offsetX;
        offsetData[mode * 2 + 1] = offsetY;
    }
}
