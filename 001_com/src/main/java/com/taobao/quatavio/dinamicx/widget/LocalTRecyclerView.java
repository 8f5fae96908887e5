/*
 * RecyclerView whose fling scales the horizontal velocity by a factor before the normal fling
 * runs; the vertical velocity passes through unchanged.
 */
package com.taobao.quatavio.dinamicx.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.feature.view.TRecyclerView;

public class LocalTRecyclerView extends TRecyclerView {

    public LocalTRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    // 控制比例因子
    private double scale = 0.0;


    public LocalTRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {

        // The product is cast to int, truncating toward zero; a velocity of 1000 with a scale of
        // 0.5 becomes 500.
        velocityX = (int)(velocityX * scale);

        return super.fling(velocityX, velocityY);
    }

    public LocalTRecyclerView(Context context) {
        super(context);
    }



}
