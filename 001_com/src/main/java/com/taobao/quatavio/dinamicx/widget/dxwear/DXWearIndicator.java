/*
 * Draws carousel progress as a bar: a grey background with a black child that is scaled
 * horizontally from its left edge. updateIndicator turns the selected position and the item count
 * into a fill fraction and animates the child's scaleX to it.
 */
package com.taobao.quatavio.dinamicx.widget.dxwear;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DXWearIndicator extends FrameLayout {

    private static final int DURATION_RESIZE = 100;

    private View mIndicator;

    private static void animateScaleX(View target, float value) {
        // Animates from the current scale using the animator's default duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.SCALE_X, value);
        animator.start();
    }

    public DXWearIndicator(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DXWearIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DXWearIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#f0f0f0"));

        mIndicator = new View(context);
        mIndicator.setBackgroundColor(Color.BLACK);
        // A pivot at the left edge makes the bar grow and shrink from the left.
        mIndicator.setPivotX(0f);

        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public void updateIndicator(int position, int count) {
        if (mIndicator == null) {
            return;
        }

        // For count 4, position 0 gives 0.25 and position 3 gives 4 % 4 = 0, which becomes 1 so
        // the last item shows a full bar. Larger positions wrap: position 5 gives 0.5. A count of
        // 0 would throw ArithmeticException from the integer remainder.
        float scale = ((position + 1) % count) * 1f / count;
        if (scale == 0) {
            scale = 1f;
        }
        // The absolute value only matters for negative positions: position -2 with count 4 gives
        // -0.25, which is drawn as 0.25.
        animateScaleX(mIndicator, Math.abs(scale));
    }
}
