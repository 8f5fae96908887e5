/*
 * A LinearLayout that derives one side from the other using the activeType ratio. When one side's
 * spec is EXACTLY and the other's is not, the second side becomes the first times activeType. Both
 * results are then passed to LinearLayout as EXACTLY specs, so children are laid out inside the
 * computed box.
 */
package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.shoppingstreets.R;

public class RectLinearLayout extends LinearLayout {

    private float activeType = 1; // 默认1:1矩形

    public RectLinearLayout(Context context) {
        super(context);
    }

    public RectLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomViewBounds);
        // The XML attribute widthToheight supplies the ratio, and it falls back to 1 when absent.
        activeType = typedArray.getFloat(R.styleable.CustomViewBounds_widthToheight, 1);
        typedArray.recycle();
    }

    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED) {
            // Height comes from the width only when height is not EXACTLY and width is. For
            // example, width EXACTLY 300 with activeType 0.5 gives height 150. If neither side is
            // EXACTLY, the height spec's own size, which is the parent's bound, is kept.
            specMode = MeasureSpec.getMode(widthMeasureSpec);
            if (specMode == View.MeasureSpec.EXACTLY) {
                specSize = (int) ((float) (MeasureSpec.getSize(widthMeasureSpec)) * activeType);
            }
        } else {
            specSize = 0;
        }
        return specSize;
    }

    /**
     * Mirror of measureHeight: height EXACTLY 200 with activeType 1.5 and a loose width gives
     * width 300.
     */
    private int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED) {
            specMode = MeasureSpec.getMode(heightMeasureSpec);
            if (specMode == View.MeasureSpec.EXACTLY) {
                specSize = (int) ((float) (MeasureSpec.getSize(heightMeasureSpec)) * activeType);
            }
        } else {
            specSize = 0;
        }
        return specSize;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec, heightMeasureSpec);
        int height = measureHeight(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));
    }

    public void setHeightToWidth(float heightToWidth) {
        // Changing the ratio needs requestLayout, because the size is only recomputed in
        // onMeasure.
        activeType = heightToWidth;
        requestLayout();
    }

    public void setWidthToHeight(float widthToHeight) {
        activeType = widthToHeight;
        invalidate();
    }
}
