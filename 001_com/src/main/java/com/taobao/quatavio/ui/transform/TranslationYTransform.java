/*
 * Moves the page upward in proportion to the offset.
 */
package com.taobao.quatavio.ui.transform;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Description:Y轴平移
 */
public class TranslationYTransform implements BackPageTransform {
    @Override
    public void transform(View page, float positionOffset) {
        //随偏移量向上平移，最多 200 像素
        float offY = positionOffset * -200;
        // For example, an offset of 0.5 gives -100 px, which lifts the page 100 px.
        ViewCompat.setTranslationY(page, offY);
    }
}
