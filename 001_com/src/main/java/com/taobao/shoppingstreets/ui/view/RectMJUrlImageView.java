/*
 * An image view whose size follows the activeType ratio and which can take that ratio from the
 * picture it loads. loadReactImageUrl registers a success listener that reads the bitmap's width
 * and height and stores either w/h or h/w as the ratio. Each setter requests a new layout, and
 * onMeasure then derives the loose side from the exact one.
 */
package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.utils.MJUrlImageView;

public class RectMJUrlImageView extends MJUrlImageView {

    private float activeType = 1;

    public RectMJUrlImageView(Context context) {
        super(context);
    }

    public RectMJUrlImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomViewBounds);
        // The starting ratio comes from the widthToheight attribute, with a default of 1.
        activeType = typedArray.getFloat(R.styleable.CustomViewBounds_widthToheight, 1);
        typedArray.recycle();
    }

    /**
     * When the height spec is loose and the width spec is exact, height = width × activeType.
     * Otherwise the height spec's own size is used, so two loose specs keep the parent's bounds.
     */
    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            specMode = MeasureSpec.getMode(widthMeasureSpec);
            if (specMode == MeasureSpec.EXACTLY) {
                specSize = (int) ((float) (MeasureSpec.getSize(widthMeasureSpec)) * activeType);
            }
        } else {
            specSize = 0;
        }
        return specSize;
    }

    /**
     * Same rule with the axes swapped: exact height 100 and activeType 2 give width 200.
     */
    private int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            specMode = MeasureSpec.getMode(heightMeasureSpec);
            if (specMode == MeasureSpec.EXACTLY) {
                specSize = (int)((float)(MeasureSpec.getSize(heightMeasureSpec)) * activeType);
            }
        } else {
            specSize = 0;
        }
        return specSize;
    }

    /**
     * Until a load succeeds with a drawable, the view keeps its current ratio.
     */
    public void loadReactImageUrl(String url, final boolean changeWidth) {
        succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // For a 400×200 bitmap, changeWidth true stores 2, so an exact height of 100
                // yields width 200. changeWidth false stores 0.5, so an exact width of 300 yields
                // height 150.
                if (succPhenixEvent.getDrawable() != null) {
                    BitmapDrawable drawable = succPhenixEvent.getDrawable();
                    int h = drawable.getBitmap().getHeight();
                    int w = drawable.getBitmap().getWidth();
                    if (changeWidth) {
                        //如果是改变控件宽度
                        setHeightToWidth((float) w / h);
                    } else {
                        //如果是改变控件高度
                        setWidthToHeight((float) h / w);
                    }
                }
                return true;
            }
        });
        setImageUrl(url);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // The sizes from super.onMeasure are replaced by the ratio-based ones through
        // setMeasuredDimension below.
        int width = measureWidth(widthMeasureSpec, heightMeasureSpec);
        int height = measureHeight(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setHeightToWidth(float heightToWidth) {
        activeType = heightToWidth;
        requestLayout();
    }

    public void setWidthToHeight(float widthToHeight) {
        activeType = widthToHeight;
        requestLayout();
    }
}
