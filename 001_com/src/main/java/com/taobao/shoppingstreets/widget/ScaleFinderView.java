/*
 * Draws eight white stroked lines, two at each corner, of a rectangle centred in the view. The
 * scale given to setScale is clamped to the range 0 to 1, sets the rectangle's size relative to
 * the view, and redraws the view on every call.
 */
package com.taobao.shoppingstreets.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The four corner marks of a scan frame. {@link #setScale(float)} shrinks them towards the
 * centre (1 is the whole view), so the frame can pulse while a scan runs.
 */
public class ScaleFinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1f;

    public ScaleFinderView(Context context) {
        this(context, null);
    }

    public ScaleFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 3 dp, turned into pixels with the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setScale(float scale) {
        // A scale of 1.4 becomes 1 and a scale of -0.2 becomes 0. At 0 every line collapses onto
        // the centre point.
        this.scale = Math.max(0f, Math.min(1f, scale));
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() * scale;
        float h = getHeight() * scale;
        // For a 400 by 300 view at scale 0.9, w is 360 and h is 270, so left is 20 and top is 15.
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        float right = left + w;
        float bottom = top + h;
        // Each corner arm is an eighth of the shorter side: 270 / 8 = 33.75 px in the example
        // above.
        float len = Math.min(w, h) / 8;
        canvas.drawLine(left, top, left + len, top, paint);
        canvas.drawLine(left, top, left, top + len, paint);
        canvas.drawLine(right, top, right - len, top, paint);
        canvas.drawLine(right, top, right, top + len, paint);
        canvas.drawLine(left, bottom, left + len, bottom, paint);
        canvas.drawLine(left, bottom, left, bottom - len, paint);
        canvas.drawLine(right, bottom, right - len, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - len, paint);
    }
}
