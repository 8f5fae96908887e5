package com.taobao.shoppingstreets.dinamicx.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class DXAnimationUtils {

    /**
     * When showing, visibility is set before the fade starts; when hiding, it is set once the fade ends.
     * Alpha is animated over duration milliseconds.
     */
    public static void showAndHiddenAnimation(final View view, AnimationState animationState, long duration) {
        float fromAlpha = 0f, toAlpha = 0f;
        // Any other state, including null, leaves both alpha values at 0 and visibility unchanged.
        if (animationState == AnimationState.STATE_SHOW) {
            fromAlpha = 0;
            toAlpha = 1;
            view.setVisibility(View.VISIBLE);
        } else if (animationState == AnimationState.STATE_HIDDEN) {
            fromAlpha = 1f;
            toAlpha = 0f;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        // A later fade of the same view cancels this one, so a hide cut short by a show does not
        // make the view invisible at its end.
        animator.setAutoCancel(true);
        if (animationState == AnimationState.STATE_HIDDEN) {
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        animator.setDuration(duration);
        animator.start();
    }

    public enum AnimationState {
        STATE_SHOW,

        STATE_HIDDEN
    }
}
