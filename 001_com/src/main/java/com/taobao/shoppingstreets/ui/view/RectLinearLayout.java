package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.R;

/**
 * Layout that derives one side from the other when only one side is fixed. activeType is the
 * factor, 1 by default.
 */
public class RectLinearLayout extends LinearLayout {

    private float activeType = 1; // 默认1:1矩形

    public RectLinearLayout(Context context) {
        super(context);
    }

    public RectLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomViewBounds);
        activeType = typedArray.getFloat(R.styleable.CustomViewBounds_widthToheight, 1);
        typedArray.recycle();
    }

    /**
     * An exact height wins. Otherwise, with an exact width, height = width * activeType, e.g.
     * 300px * 0.5 = 150px. If neither is exact, the spec size passes through unchanged.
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
     * Mirrors measureHeight: width = exact height * activeType. The same factor is applied in both
     * directions.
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
     * Both results go to super as EXACTLY, so children are laid out inside the computed box.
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
     * This only invalidates and does not re-measure. The new factor takes effect at the next
     * layout pass.
     */
    public void setWidthToHeight(float widthToHeight) {
        activeType = widthToHeight;
        invalidate();
    }
}
