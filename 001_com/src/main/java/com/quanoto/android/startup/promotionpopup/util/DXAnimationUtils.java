package com.quanoto.android.startup.promotionpopup.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class DXAnimationUtils {
    public enum AnimationState {
        STATE_SHOW,          //显示动画
        STATE_HIDDEN        //隐藏动画
    }

    /**
     * 显示和隐藏动画效果的设置
     * @param view 执行动画的view
     * @param state 动画状态
     * @param duration 动画时长
     */
    public static void showAndHiddenAnimation(View view, AnimationState state, long duration){
        float startAlpha = 0f;
        float endAlpha = 0f;

        // Any other state, including null, leaves both alphas at 0 and visibility unchanged.
        if (AnimationState.STATE_SHOW == state) {
            view.setVisibility(View.VISIBLE);
            startAlpha = 0f;
            endAlpha = 1f;

        } else if (AnimationState.STATE_HIDDEN == state) {
            startAlpha = 1f;
            endAlpha = 0f;
        }

        // Animates the "alpha" property by name; duration is in milliseconds.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
        objectAnimator.setDuration(duration);
        // A later fade of the same view cancels this one, so a hide cut short by a show does not
        // make the view invisible at its end.
        objectAnimator.setAutoCancel(true);
        if (AnimationState.STATE_HIDDEN == state) {
            objectAnimator.addListener(new AnimatorListenerAdapter() {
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
        objectAnimator.start();
    }
}
