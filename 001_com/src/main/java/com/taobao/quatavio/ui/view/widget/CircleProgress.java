/*
 * Draws a stroked ring: a full grey track, then an arc whose sweep follows the clamped progress,
 * starting at the top. setType picks the arc colour. Every setter calls invalidate, so onDraw
 * repaints from the current fields.
 */
package com.taobao.quatavio.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of the calorie screen: a grey circle with an arc for the progress (0..100) drawn
 * clockwise from the top. Type 0 draws the arc in orange, any other type in blue.
 */
public class CircleProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;
    private int type = 0;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Six density-independent pixels, so the ring keeps the same physical thickness across
        // screen densities; both paints share it.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Sets the default arc colour through the same path that later calls use.
        setType(0);
    }

    public void setType(int type) {
        this.type = type;
        arcPaint.setColor(type == 0 ? Color.parseColor("#FF8A00") : Color.parseColor("#1890FF"));
        invalidate();
    }

    public int getType() {
        return type;
    }

    /** Progress in percent; values outside 0..100 are clamped. */
    public void setmSubCurProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getmSubCurProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width. A stroke is centred on its path, so this
        // keeps the whole ring inside the view's bounds.
        float half = arcPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The arc starts at -90 degrees, which is the top, because 0 is three o'clock, and it
        // sweeps clockwise. Example: progress 25 gives 360 * 25 / 100 = 90 degrees, a quarter
        // ring. The float multiply keeps fractional degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, arcPaint);
    }
}
