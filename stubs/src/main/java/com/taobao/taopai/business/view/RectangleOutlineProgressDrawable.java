/* Stand-in for the video SDK's progress drawable (com.taobao.taopai.business.view), not in the tree: the outline of its bounds, drawn clockwise from the top left as far as the progress (0..1) goes. */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class RectangleOutlineProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    /** The style gives no attributes this stand-in reads; the outline is a white 4 px line. */
    public RectangleOutlineProgressDrawable(Context context, int styleRes) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void updateProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Path outline = new Path();
        outline.moveTo(b.left, b.top);
        outline.lineTo(b.right, b.top);
        outline.lineTo(b.right, b.bottom);
        outline.lineTo(b.left, b.bottom);
        outline.close();
        PathMeasure measure = new PathMeasure(outline, false);
        Path done = new Path();
        measure.getSegment(0, measure.getLength() * progress, done, true);
        canvas.drawPath(done, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
