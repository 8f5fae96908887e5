package com.cyrarex.kakalib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marks where a code was found in the camera picture: draws the given rectangles (in camera
 * picture coordinates, scaled to the view by {@link #setCameraResolution}); the scan box it
 * belongs to is hidden while a mark is shown.
 */
public class CameraLocateView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect[] rects;
    private View boxView;
    private Point cameraResolution;

    public CameraLocateView(Context context) {
        this(context, null);
    }

    public CameraLocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#33CC33"));
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** The scan box that this view's marks replace. */
    public void setBoxView(View boxView) {
        this.boxView = boxView;
    }

    /** The size of the camera picture the rectangles are given in (null: view coordinates). */
    public void setCameraResolution(Point resolution) {
        this.cameraResolution = resolution;
    }

    /** Shows these rectangles; none clears the marks. */
    public void setRects(Rect... rects) {
        this.rects = rects;
        boolean any = rects != null && rects.length > 0;
        if (boxView != null) {
            boxView.setVisibility(any ? View.INVISIBLE : View.VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rects == null) {
            return;
        }
        float sx = 1f;
        float sy = 1f;
        if (cameraResolution != null && cameraResolution.x > 0 && cameraResolution.y > 0) {
            sx = (float) getWidth() / cameraResolution.x;
            sy = (float) getHeight() / cameraResolution.y;
        }
        for (Rect r : rects) {
            if (r != null) {
                canvas.drawRect(r.left * sx, r.top * sy, r.right * sx, r.bottom * sy, paint);
            }
        }
    }
}
