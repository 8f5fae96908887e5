/*
 * Paints a single rounded rectangle in one color, either filled or stroked 3 units wide, with
 * anti-aliasing. It draws into a rectangle that callers set through setRect; the drawable's own
 * bounds are not used.
 */
package com.quanoto.android.miaojie_compat.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundCornerDrawable extends Drawable {
    public final float StrokeWidth = 3.0F;
    public int color;
    public float radius;
    public RectF rectF;
    public Paint paint;
    public Paint.Style style;

    public RoundCornerDrawable(int color, float radius) {
        init(color, radius, Paint.Style.FILL);
    }

    public RoundCornerDrawable(int color, float radius, Paint.Style style) {
        init(color, radius, style);
    }

    public void init(int color, float radius, Paint.Style style) {
        this.color = color;
        this.radius = radius;
        this.style = style;

        this.paint = new Paint();
        this.paint.setStyle(style);
        this.paint.setStrokeWidth(StrokeWidth);
        this.paint.setAntiAlias(true);
        this.paint.setColor(color);

        this.rectF = new RectF();
    }

    public void setRect(int width, int height) {
        // A stroke is centered on its path, so the rectangle is inset by half the stroke width to
        // keep the whole line inside the view. Example: stroke style at 100 by 40 gives left and
        // top 1.5, right 98.5 and bottom 38.5; fill style uses the full 0 to 100 by 0 to 40.
        float widthOffset = (this.style == Paint.Style.STROKE) ? (StrokeWidth) : 0;
        widthOffset /= 2;
        this.rectF.left = widthOffset;
        this.rectF.top = widthOffset;
        this.rectF.right = width - widthOffset;
        this.rectF.bottom = height - widthOffset;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws into rectF, ignoring getBounds, so a drawable whose setRect was never called with
        // a real size draws nothing visible.
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
