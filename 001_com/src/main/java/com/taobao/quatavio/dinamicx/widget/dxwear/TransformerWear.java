/*
 * Shrinks carousel items by their distance from the snap point: full size at range 0, falling
 * linearly to scaleSize at a range of ±1 and held there beyond.
 */
package com.taobao.quatavio.dinamicx.widget.dxwear;

import android.view.View;

import com.taobao.quatavio.dinamicx.widget.Transformer;

public class TransformerWear implements Transformer {
    private float scaleSize = 0.9f;

    public TransformerWear setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
        return this;
    }

    @Override
    public void transformItem(View item, float mPageWidtd, float range) {
        // With scaleSize 0.9, range 0.5 gives 0.95; range 2 gives 0.8, which the next line raises
        // to 0.9.
        float scale = (1 - scaleSize) * (1 - Math.abs(range)) + scaleSize;
        scale = scale - scaleSize < 0 ? scaleSize : scale;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
