/*
 * Keeps at most one running ValueAnimator. Each of close, expand and collapse cancels the current
 * animator and animates the wrapper's translationY from where it stands to a target computed from
 * the sizes last given to updateLimitSize. That call must therefore come first, or the targets are
 * computed from zeros.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.android.stdpop.pop.PopConfiguration;

/**
 * Settles the pop's content wrapper after a drag by animating its translationY: closed is
 * currSize (the shown part slides out below), expanded is currSize - maxSize (the whole max
 * height shows) and collapsed is 0 (the first shown height). The runnable runs when an animation
 * ends on its own, not when it is cancelled.
 */
public class AKPopRenderContainerGestureAnimation implements IAKPopRenderContainerGestureAnimation {

    /**
     * Shown height, used directly as the closed translationY, so a close slides the wrapper down
     * by exactly this much.
     */
    private int mCurrSize;
    /**
     * Expand targets currSize minus this: curr 600 and max 1000 give -400, lifting the wrapper by
     * 400 to show all 1000.
     */
    private int mMaxSize;
    @Nullable
    private ValueAnimator mAnimator;

    @Override
    public void cancelAnimator() {
        // Cancel fires onAnimationCancel and then onAnimationEnd; the cancel flag keeps the
        // replaced animation's runnable from running.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public void close(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, @NonNull Runnable onAnimationFinished) {
        animateTo(contentWrapperLayout, mCurrSize, onAnimationFinished);
    }

    @Override
    public void expand(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, @NonNull Runnable onAnimationFinished) {
        animateTo(contentWrapperLayout, mCurrSize - mMaxSize, onAnimationFinished);
    }

    @Override
    public void collapse(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, @NonNull Runnable onAnimationFinished) {
        animateTo(contentWrapperLayout, 0, onAnimationFinished);
    }

    @Override
    public void updateLimitSize(int currSize, int maxSize) {
        mCurrSize = currSize;
        mMaxSize = maxSize;
    }

    private void animateTo(@NonNull final AKPopRoundCornerFrameLayout layout, float translationY, @NonNull final Runnable onAnimationFinished) {
        cancelAnimator();
        // Starts from the current translationY, so a drag left midway or an interrupted animation
        // continues without a jump.
        final ValueAnimator animator = ValueAnimator.ofFloat(layout.getTranslationY(), translationY);
        // All three moves use the pop's hide duration, whatever the distance or velocity.
        animator.setDuration(PopConfiguration.getHideDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layout.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per animator, so cancelling one does not silence the next.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Guarded so an ending animator never clears a newer one stored in the field.
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCancelled) {
                    onAnimationFinished.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }
}
