/*
 * Defines an animation that reposts a Runnable to a view each frame. startAnimation records the
 * start time and posts. Each run works out the elapsed fraction and applies it, until that
 * fraction reaches 1.
 */
package com.taobao.quatavio.ui.view.xlistview;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Runs a frame-by-frame animation on a view's message queue.
 */
public interface IAnimationRunner {

    void startAnimation();

    /**
     * Calls {@link #applyTransformation} with the interpolated time of each frame, from 0 to 1 over
     * the duration, then {@link #onAnimationFinished}.
     */
    abstract class AnimationRunner implements IAnimationRunner, Runnable {
        private final View mView;
        private final int mDuration;
        private Interpolator mInterpolator = new LinearInterpolator();
        private long mStartTime;

        public AnimationRunner(View view, int duration) {
            mView = view;
            // Negative durations become 0, and run treats 0 as finished on the first frame.
            mDuration = Math.max(duration, 0);
        }

        public void setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
        }

        @Override
        public void startAnimation() {
            // Removing any earlier posting first restarts a running animation instead of running
            // two frame chains at once.
            mView.removeCallbacks(this);
            mStartTime = SystemClock.uptimeMillis();
            mView.post(this);
        }

        @Override
        public void run() {
            // Example: 150 ms into a 300 ms run gives t = 0.5. Past 300 ms, t is clamped to 1 so
            // the last frame lands exactly on the end.
            float t = mDuration == 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) mDuration);
            applyTransformation(mInterpolator.getInterpolation(t));
            // The raw t, not the interpolated value, decides when to stop, because an interpolator
            // may overshoot or reach 1 early.
            if (t < 1f) {
                mView.postOnAnimation(this);
            } else {
                onAnimationFinished();
            }
        }

        public abstract void onAnimationFinished();

        public abstract void applyTransformation(float interpolatedTime);
    }
}
