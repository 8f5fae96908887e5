/*
 * Sets each gallery cell's border mask opacity from its distance to the center.
 */
package com.taobao.quatavio.dinamicx.widget.dxfocus;

import android.view.View;

import com.taobao.quatavio.dinamicx.widget.Transformer;

/**
 * 1. 非focus item的透明度降为0.
 * 2. focus item 默认1
 */

public class BorderTransformer implements Transformer {

    @Override
    public void transformItem(View item, float position, float itemPositionToCenterDiff) {

        // Centered cell (diff 0) gets 1; a diff of 0.25 gives 0.75.
        final float alphaVariant = 1.0f - Math.abs(itemPositionToCenterDiff);
        // Other view types are skipped, leaving their appearance unchanged.
        if (item instanceof FocusGalleryItemView) {
            FocusGalleryItemView itemView = ((FocusGalleryItemView) item);
            itemView.setMaskBorderAlpha(alphaVariant);
        }

    }
}
