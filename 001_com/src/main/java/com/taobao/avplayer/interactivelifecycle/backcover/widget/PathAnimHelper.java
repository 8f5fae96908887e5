/*
 * Animates a fraction linearly from 0 to 1 over mAnimTime ms, which is 1500 by default. On each
 * frame it rebuilds the draw path as the first part of the source path, that fraction of its
 * length, and then invalidates the view that draws getDrawPath.
 */
package com.taobao.avplayer.interactivelifecycle.backcover.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Traces a source path on a view: over the animation time, the drawn path grows from the start
 * of the source path to its whole length.
 */
public class PathAnimHelper {
    private final View mView;
    private final Path mDrawPath = new Path();
    private Path mSourcePath;
    private long mAnimTime = 1500;
    private ValueAnimator mAnimator;

    PathAnimHelper(View view) {
        mView = view;
    }

    /**
     * Takes effect at the next startAnim; a trace that is already running keeps its duration.
     */
    public void setAnimTime(long animTime) {
        mAnimTime = animTime;
    }

    void setSourcePath(Path sourcePath) {
        mSourcePath = sourcePath;
    }

    Path getDrawPath() {
        return mDrawPath;
    }

    void startAnim(Animator.AnimatorListener listener) {
        // A restart first cancels any running trace and empties the draw path, so two animators
        // never feed the same path.
        stopAnim();
        final PathMeasure measure = new PathMeasure(mSourcePath, false);
        final float length = measure.getLength();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mAnimTime);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDrawPath.reset();
                // Example: for a 1000 px source path at animated value 0.25, the segment runs from
                // 0 to 250 px and opens with a moveTo to its start.
                measure.getSegment(0, length * (Float) animation.getAnimatedValue(), mDrawPath, true);
                mView.invalidate();
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mDrawPath.reset();
        mView.invalidate();
    }

    boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }
}
