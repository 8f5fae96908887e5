/*
 * Receives start, finish, per-frame update and failure notifications while a popup animation shows
 * or dismisses a view.
 */
package com.quanoto.android.stdpop.pop.animation;

/**
 * 动画回调
 */
public interface IAKPopAnimationCallback {
    void onAnimationStart(AnimatorWrapper wrapper);

    void onAnimationFinished(AnimatorWrapper wrapper);

    void onAnimationUpdate();

    void onAnimationFailure(IAKPopAnimation animation);
}
