/*
 * Draws the helper's growing path with a white, anti-aliased, 4-pixel stroke. startAnim hands this
 * view's listener to PathAnimHelper, whose updates rebuild the draw path and invalidate this view,
 * so onDraw paints the latest segment.
 */
package com.taobao.avplayer.interactivelifecycle.backcover.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A view that traces its source path as a countdown; its listener hears when the trace ends or is cleared. */
public class DWPathAnimView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PathAnimHelper mPathAnimHelper = new PathAnimHelper(this);
    private Animator.AnimatorListener mAnimatorListener;

    public DWPathAnimView(Context context) {
        this(context, null);
    }

    public DWPathAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.WHITE);
    }

    public PathAnimHelper getPathAnimHelper() {
        return mPathAnimHelper;
    }

    public void setSourcePath(Path path) {
        mPathAnimHelper.setSourcePath(path);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        // Only one listener is kept. A later call replaces it, and the change takes effect from
        // the next startAnim.
        mAnimatorListener = listener;
    }

    public void startAnim() {
        mPathAnimHelper.startAnim(mAnimatorListener);
    }

    /** Stops the trace and clears what it drew. */
    public void clearAnim() {
        // Cancelling the animator also reports the cancel and the end to the listener added to it.
        mPathAnimHelper.stopAnim();
    }

    public boolean isRunning() {
        return mPathAnimHelper.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any trace, or after a clear, the draw path is empty, so nothing shows.
        canvas.drawPath(mPathAnimHelper.getDrawPath(), mPaint);
    }
}
