/*
 * Draws one horizontal line whose height follows a repeating linear animation from top to bottom.
 * On each frame the animation sets progress, resizes the linked finder view and redraws. A
 * progress of -1 means no ray is drawn. startScaleAnimation always restarts from the beginning.
 * stopScaleAnimation, which detaching also triggers, cancels the animation, hides the ray and
 * returns the finder view to full size.
 */
package com.taobao.shoppingstreets.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The area a scan looks at: while the scale animation runs, a ray sweeps down it and the
 * finder view given to {@link #setFinderView(ScaleFinderView)} pulses with it.
 */
public class ScanRayView extends View {

    private static final long PERIOD_MS = 1500;

    private final Paint rayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleFinderView finderView;
    private ValueAnimator animator;
    /**
     * -1 marks that no ray is drawn. onDraw draws the ray only for values from 0 upward.
     */
    private float progress = -1f;

    public ScanRayView(Context context) {
        this(context, null);
    }

    public ScanRayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rayPaint.setColor(Color.parseColor("#FF6600"));
        rayPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFinderView(ScaleFinderView finderView) {
        this.finderView = finderView;
    }

    public boolean isScaleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    public void startScaleAnimation() {
        // Stopping first means a second start replaces the running animator instead of leaving two
        // of them updating the view.
        stopScaleAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PERIOD_MS);
        // The sweep repeats until stopScaleAnimation runs, either called directly or when the view
        // is detached.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For example, at progress 0.25 the finder scale is 0.9 + 0.1 × |1 − 0.5| = 0.95.
                progress = (Float) animation.getAnimatedValue();
                if (finderView != null) {
                    // From 1 down to 0.9 and back within one sweep.
                    finderView.setScale(0.9f + 0.1f * Math.abs(1f - 2f * progress));
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void stopScaleAnimation() {
        if (animator != null) {
            // Cancelling ends further update callbacks, so progress is not overwritten after it is
            // reset below.
            animator.cancel();
            animator = null;
        }
        progress = -1f;
        if (finderView != null) {
            finderView.setScale(1f);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops the endless animation when the view leaves the window and puts the finder
        // view back to scale 1.
        stopScaleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 0f) {
            // The ray's height follows progress. In a 600 px tall view, progress 0.5 draws the
            // line at y = 300.
            float y = getHeight() * progress;
            canvas.drawLine(0, y, getWidth(), y, rayPaint);
        }
    }
}
