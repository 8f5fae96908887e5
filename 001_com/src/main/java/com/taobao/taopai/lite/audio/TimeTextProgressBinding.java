/*
 * Animates a time label, and optionally a progress bar, from 0 to a set duration with one
 * ObjectAnimator whose play time in milliseconds is the shown value. Callers set the duration,
 * then start, seek with setCurrentTimeMillis, or stop; each animator update writes the bar's
 * progress and reformats the label.
 */
package com.taobao.taopai.lite.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.format.DateUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.util.DateUtil;

import java.util.concurrent.TimeUnit;

/**
 * 用 ObjectAnimator，对textView和progressBar的数据绑定
 */

public class TimeTextProgressBinding {

    private final ObjectAnimator animator;
    private final TextView textView;
    private final ProgressBar progressBar;

    /**
     * Chooses the label format; it takes effect at the next animator update.
     */
    private boolean showFractional;

    public TimeTextProgressBinding(@Nullable ProgressBar progressBar, TextView textView) {
        this.textView = textView;
        this.progressBar = progressBar;

        animator = new ObjectAnimator();
        // Without a progress bar the animator has no target and only drives the text through its
        // update listener.
        if (null != progressBar) {
            animator.setTarget(progressBar);
            animator.setPropertyName("progress");
        }
        // A null interpolator makes ValueAnimator run linearly, so the progress value tracks
        // elapsed milliseconds.
        animator.setInterpolator(null);
        animator.addUpdateListener(value -> onUpdate(value));
    }

    // everytime value change(0-duration)
    private void onUpdate(ValueAnimator value) {
        // Elapsed play time is used rather than the animated value, so the label works even
        // without a progress bar.
        final int currentTimeMillis = (int) value.getCurrentPlayTime();

        if (null != progressBar) {
            progressBar.setProgress(currentTimeMillis);
        }

        // The whole-second branch truncates: 1,999 ms becomes 1 s, shown as "00:01".
        String text = showFractional ? DateUtil.formatElapsedCentiseconds(currentTimeMillis)
                : DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis));
        textView.setText(text);
    }

    public boolean isStarted() {
        return animator.isStarted();
    }

    public void setCurrentTimeMillis(int millis) {
        // Moves the animation to this time, so the label and bar follow.
        animator.setCurrentPlayTime(millis);
    }

    public void setDurationMillis(int millis) {
        // The range is changed only while stopped; a running animation keeps its old range even
        // though the bar's maximum below is updated.
        if (animator.getDuration() != millis && !animator.isStarted()) {
            animator.setIntValues(0, millis);
            animator.setDuration(millis);
        }


        if (null != progressBar) {
            progressBar.setMax(millis);
        }
    }

    public void setShowFractional(boolean showFractional) {
        this.showFractional = showFractional;
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        // Cancelling leaves the last written text and progress on screen.
        animator.cancel();
    }

}
