package com.taobao.shoppingstreets.dinamicx.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class DXAnimationUtils {

    /**
     * Visibility is set before the fade starts, then alpha is animated over duration milliseconds.
     */
    public static void showAndHiddenAnimation(View view, AnimationState animationState, long duration) {
        float fromAlpha = 0f, toAlpha = 0f;
        // Any other state, including null, leaves both alpha values at 0 and visibility unchanged.
        if (animationState == AnimationState.STATE_SHOW) {
            fromAlpha = 0;
            toAlpha = 1;
            view.setVisibility(View.VISIBLE);
        } else if (animationState == AnimationState.STATE_HIDDEN) {
            fromAlpha = 1f;
            toAlpha = 0f;
            view.setVisibility(View.INVISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        animator.setDuration(duration);
        animator.start();
    }

    public enum AnimationState {
        STATE_SHOW,

        STATE_HIDDEN
    }
}
