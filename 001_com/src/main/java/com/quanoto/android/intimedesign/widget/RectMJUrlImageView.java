/*
 * Image view whose measured size follows a ratio. When one side has an EXACTLY spec and the other
 * is flexible, the flexible side is the exact side multiplied by activeType. The ratio comes from
 * the widthToheight XML attribute or from either setter, and each setter triggers a new layout.
 */
package com.quanoto.android.intimedesign.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.android.intimedesign.R;

public class RectMJUrlImageView extends MJUrlImageView {

    /**
     * A single factor used in both directions. The default 1.0 gives a square when only one side
     * is exact.
     */
    private float activeType = 1.0f;

    public RectMJUrlImageView(Context context) {
        super(context);
    }

    public RectMJUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads widthToheight from the CustomViewBounds styleable, defaulting to 1.0, then
        // recycles the TypedArray as the framework requires.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomViewBounds);
        activeType = array.getFloat(R.styleable.CustomViewBounds_widthToheight, 1.0f);
        array.recycle();
    }

    public void loadReactImageUrl(final String url, boolean scale) {
        setImageUrl(url);
    }

    /**
     * Both setters write the same factor, so the last call wins.
     */
    public void setHeightToWidth(float ratio) {
        activeType = ratio;
        requestLayout();
    }

    public void setWidthToHeight(float ratio) {
        activeType = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec, heightMeasureSpec), measureHeight(widthMeasureSpec, heightMeasureSpec));
    }

    /**
     * Example: width AT_MOST 1080, height EXACTLY 200 and activeType 1.5 give a width of 300. If
     * neither side is exact, the spec size is returned unchanged.
     */
    private int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (specModeWidth != View.MeasureSpec.EXACTLY) {
            if (specModeWidth != View.MeasureSpec.AT_MOST && specModeWidth != View.MeasureSpec.UNSPECIFIED) {
                width = 0;
            } else if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
                // 高确定，宽需算出
                width = (int) (View.MeasureSpec.getSize(heightMeasureSpec) * activeType);
            }
        }
        return width;
    }

    /**
     * Example: width EXACTLY 300, height AT_MOST and activeType 1.5 give a height of 450.
     */
    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (specModeHeight != View.MeasureSpec.EXACTLY) {
            if (specModeHeight != View.MeasureSpec.AT_MOST && specModeHeight != View.MeasureSpec.UNSPECIFIED) {
                height = 0;
            } else if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
                //宽确定，高需要算出
                height = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * activeType);
            }
        }
        return height;
    }

}
