/*
 * A FrameLayout whose corners are rounded by an AKRoundCornerLayoutUtil built on itself. setRadius
 * forwards the radii to the helper, which picks outline clipping or corner masking, and
 * dispatchDraw lets the helper wrap the drawing of the children.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带圆角的frameLayout ，内部是帮忙实现的带圆角的逻辑
 * 为了避免上下层次结构的代码干扰
 */
public class AKPopRoundCornerFrameLayout extends FrameLayout {

    public AKRoundCornerLayoutUtil mRoundCornerLayoutHelper = new AKRoundCornerLayoutUtil(this);

    public AKPopRoundCornerFrameLayout(Context context) {
        this(context, null);
    }

    public AKPopRoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AKPopRoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        // The runnable is the helper's only route to the superclass drawing, and the helper runs
        // it once on either drawing path.
        mRoundCornerLayoutHelper.dispatchDraw(canvas, new Runnable() {
            @Override
            public void run() {
                AKPopRoundCornerFrameLayout.super.dispatchDraw(canvas);
            }
        });
    }

    public void setRadius(float radius) {
        setRadius(radius, radius, radius, radius);
    }

    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        mRoundCornerLayoutHelper.setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }
}
