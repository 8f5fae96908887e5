package com.taobao.quatavio.aliweex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round progress bar: a grey background circle and a coloured arc, from the top clockwise, for a
 * progress of 0 to 100 that can be animated, paused and resumed.
 */
public class ColorArcProgressBar extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public ColorArcProgressBar(Context context) {
        super(context);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5000"));
        setBgArcWidth(4);
        setProgressWidth(4);
    }

    public void setBgArcWidth(int width) {
        bgPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Runs the arc from where it is to the given progress (0-100) in duration ms. */
    public void start(int duration, int target) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(Math.max(duration, 0));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    /** Stops the arc where it is. */
    public void pause() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    /** Goes on with a paused run, or runs to 100 in duration ms when none is paused. */
    public void restart(int duration) {
        if (animator != null && animator.isPaused()) {
            animator.resume();
        } else {
            start(duration, 100);
        }
    }

    public void setMaxNotAnimate() {
        cancelAnimation();
        setProgress(100);
    }

    public void setNullNotAnimate() {
        cancelAnimation();
        setProgress(0);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setProgress(float value) {
        progress = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(bgPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        canvas.drawArc(oval, -90, 360 * progress / 100, false, progressPaint);
    }
}
