/*
 * Image view that can paint a filled circle centred on itself instead of showing an image. The
 * radius and colour setters redraw only when the value actually changes. enableDot(true) clears
 * the image through the static ImageSetter, so an IImageSetter must be registered before dot mode
 * is switched on.
 */
package com.tmall.wireless.tangram.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.alibaba.android.imagecompat.AliImageView;
import com.tmall.wireless.tangram.util.ImageSetter;

/**
 * Draw a dot on the ImageView.
 */
public class DotImageView extends AliImageView {

    public DotImageView(Context context) {
        this(context, null);
    }

    public DotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init reads the colour field, which already holds its initializer value here because
        // field initializers run after super() returns and before the rest of the constructor.
        init(context);
    }

    private Paint mPaint;

    private float radius = 10f;

    private int color = Color.parseColor("#666666");

    /**
     * will enable or disable dot mode
     */
    private boolean enableDot;

    private void init(Context context) {
        mPaint = new Paint();

        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
    }

    public void setRadius(float radius) {
        if (this.radius != radius) {
            this.radius = radius;
            invalidate();
        }
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            mPaint.setColor(this.color);
            invalidate();
        }
    }

    public void enableDot(boolean enable) {
        this.enableDot = enable;

        if (enableDot) {
            // Passes a null URL to the registered setter, then makes the background transparent;
            // turning dot mode off only redraws and leaves the background as it is.
            ImageSetter.loadImageUrl(this, null);
            setBackgroundColor(Color.TRANSPARENT);

        } else {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (enableDot) {
            // The centre is half the width and half the height, e.g. a 100×60 view draws at (50,
            // 30); multiplying by 1f keeps the halves fractional for odd sizes.
            canvas.drawCircle(1f * getWidth() / 2,
                1f * getHeight() / 2, radius, mPaint);
        }
    }

}
