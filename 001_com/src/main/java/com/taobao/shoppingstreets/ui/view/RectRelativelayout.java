/*
 * A RelativeLayout that keeps a fixed proportion between its sides. Whichever side arrives with an
 * EXACTLY spec fixes the other at that size times activeType, and RelativeLayout then measures its
 * children against both sizes as EXACTLY specs. With both sides exact the ratio plays no part;
 * with neither exact, each side takes the size its parent offered.
 */
package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.shoppingstreets.R;

public class RectRelativelayout extends RelativeLayout {

    private float activeType = 1; // 默认1:1矩形

    public RectRelativelayout(Context context) {
        super(context);
    }

    public RectRelativelayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomViewBounds);
        // The ratio is read from the CustomViewBounds widthToheight attribute and is 1 if not set.
        activeType = typedArray.getFloat(R.styleable.CustomViewBounds_widthToheight, 1);
        typedArray.recycle();
    }

    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED) {
            // Example: width EXACTLY 720 and height AT_MOST 2000 with activeType 0.75 give height
            // 540.
            specMode = MeasureSpec.getMode(widthMeasureSpec);
            if (specMode == View.MeasureSpec.EXACTLY) {
                specSize = (int) ((float) (MeasureSpec.getSize(widthMeasureSpec)) * activeType);
            }
        } else {
            specSize = 0;
        }
        return specSize;
    }

    private int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED) {
            // Example: height EXACTLY 400 and width UNSPECIFIED with activeType 0.5 give width
            // 200.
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
        // Forcing EXACTLY on both sides keeps RelativeLayout from shrinking or growing past the
        // computed box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));
    }

    public void setHeightToWidth(float heightToWidth) {
        // requestLayout makes the new proportion take effect in the next measure pass.
        activeType = heightToWidth;
        requestLayout();
    }

    public void setWidthToHeight(float widthToHeight) {
        activeType = widthToHeight;
        invalidate();
    }
}
