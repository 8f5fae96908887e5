package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.shoppingstreets.R;

/**
 * RelativeLayout whose missing side is derived from the fixed one. activeType is the factor,
 * default 1 for a square.
 */
public class RectRelativelayout extends RelativeLayout {

    private float activeType = 1; // 默认1:1矩形

    public RectRelativelayout(Context context) {
        super(context);
    }

    public RectRelativelayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomViewBounds);
        activeType = typedArray.getFloat(R.styleable.CustomViewBounds_widthToheight, 1);
        typedArray.recycle();
    }

    /**
     * An exact height is kept. With an exact width instead, height = width * activeType, e.g.
     * 200px * 1.5 = 300px. Otherwise the spec size passes through.
     */
    private int measureHeight(int paramInt1, int paramInt2) {
        int specMode = View.MeasureSpec.getMode(paramInt2);
        int specSize = View.MeasureSpec.getSize(paramInt2);
        if (specMode == View.MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED) {
            specMode = MeasureSpec.getMode(paramInt1);
            if (specMode == View.MeasureSpec.EXACTLY) {
                specSize = (int) ((float) (MeasureSpec.getSize(paramInt1)) * activeType);
            }
        } else {
            specSize = 0;
        }
        return specSize;
    }

    /**
     * An exact width is kept. With an exact height instead, width = height * activeType.
     */
    private int measureWidth(int paramInt1, int paramInt2) {
        int specMode = View.MeasureSpec.getMode(paramInt1);
        int specSize = View.MeasureSpec.getSize(paramInt1);
        if (specMode == View.MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED) {
            specMode = MeasureSpec.getMode(paramInt2);
            if (specMode == View.MeasureSpec.EXACTLY) {
                specSize = (int) ((float) (MeasureSpec.getSize(paramInt2)) * activeType);
            }
        } else {
            specSize = 0;
        }
        return specSize;
    }

    /**
     * Computed sizes are forced to EXACTLY so the RelativeLayout children measure against that
     * box.
     */
    protected void onMeasure(int paramInt1, int paramInt2) {
        int width = measureWidth(paramInt1, paramInt2);
        int height = measureHeight(paramInt1, paramInt2);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));
    }

    public void setHeightToWidth(float heightToWidth) {
        activeType = heightToWidth;
        requestLayout();
    }

    /**
     * Redraws without a new measure, so the factor applies at the next layout.
     */
    public void setWidthToHeight(float widthToHeight) {
        activeType = widthToHeight;
        invalidate();
    }
}
