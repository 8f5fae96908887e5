/*
 * Shrinks the page horizontally as the offset grows from 0 to 1.
 */
package com.taobao.quatavio.ui.transform;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * 缩放X轴
 */
public class ScaleXTransform implements BackPageTransform {

    @Override
    public void transform(View page, float positionOffset) {
        // Offset 0 gives scale 1.0, offset 0.5 gives 0.95, and offset 1 gives 0.9.
        ViewCompat.setScaleX(page,0.9f + 0.1f * (1 - positionOffset));
    }
}
