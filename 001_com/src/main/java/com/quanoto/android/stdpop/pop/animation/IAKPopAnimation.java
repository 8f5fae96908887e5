/*
 * Contract for a popup animation: show and dismiss durations, whether it is running, showing with
 * an optional duration, dismissing with a callback, and an identifying key plus the animated
 * property name.
 */
package com.quanoto.android.stdpop.pop.animation;

import android.view.View;

/**
 * 动画
 */
public interface IAKPopAnimation {
    long showDurationInMills();

    long dismissDurationInMills();

    boolean isAnimating();

    void show(View view, View anchor, IAKPopAnimationCallback callback);

    void show(View view, View anchor, IAKPopAnimationCallback callback, int duration);

    void dismiss(View view, IAKPopAnimationCallback callback);

    String animationKey();

    String getPropertyName();
}
