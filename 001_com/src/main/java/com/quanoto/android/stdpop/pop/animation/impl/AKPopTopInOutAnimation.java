/*
 * Slides a view in from one view-height above its current translationY and back out upward. The
 * animator uses pixel translations, and the range recorded for callbacks adds the view's window y
 * to each end, in pixels.
 */
package com.quanoto.android.stdpop.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

public class AKPopTopInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {
    private final String PROPERTY = "translationY";

    @Override
    protected ObjectAnimator createInAnimator(View view) {
        int[] array = new int[2];
        view.getLocationInWindow(array);
        float[] inAnimateValue = new float[]{view.getTranslationY() - view.getHeight(), view.getTranslationY()};
        // E.g. window y 100, translationY 0, height 300: animator -300 to 0, recorded -200 to 100.
        this.inAnimateValue = new float[]{array[1] + inAnimateValue[0], array[1] + inAnimateValue[1]};
        return ObjectAnimator.ofFloat(view, PROPERTY, inAnimateValue);
    }

    @Override
    protected ObjectAnimator createOutAnimator(View view) {
        int[] array = new int[2];
        view.getLocationInWindow(array);
        float[] outAnimateValue = new float[]{view.getTranslationY(), view.getTranslationY() - view.getHeight()};
        // Computed straight from the view instead of from the local array, but equal to it: for
        // the numbers above, recorded 100 to -200 while the animator runs 0 to -300.
        this.outAnimateValue = new float[]{array[1] + view.getTranslationY(), array[1] + view.getTranslationY() - view.getHeight()};
        return ObjectAnimator.ofFloat(view, PROPERTY, outAnimateValue);
    }

    @Override
    public String animationKey() {
        return "topInOut";
    }

    @Override
    public String getPropertyName() {
        return PROPERTY;
    }
}
