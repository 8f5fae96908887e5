/*
 * Slides a view in from one view-width to the left of its current translationX and back out to the
 * left. The animator uses pixel translations, and the range recorded for callbacks adds the view's
 * window x to each end, in pixels without conversion.
 */
package com.quanoto.android.stdpop.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

public class AKPopLeftInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {
    private final String PROPERTY = "translationX";

    @Override
    protected ObjectAnimator createInAnimator(View view) {
        int[] array = new int[2];
        view.getLocationInWindow(array);
        float[] inAnimateValue = new float[]{view.getTranslationX() - view.getWidth(), view.getTranslationX()};
        // E.g. window x 40, translationX 0, width 200: animator -200 to 0, recorded -160 to 40;
        // the local array shadows the inherited field.
        this.inAnimateValue = new float[]{array[0] + inAnimateValue[0], array[0] + inAnimateValue[1]};
        return ObjectAnimator.ofFloat(view, PROPERTY, inAnimateValue);
    }

    @Override
    protected ObjectAnimator createOutAnimator(View view) {
        int[] array = new int[2];
        view.getLocationInWindow(array);
        float[] outAnimateValue = new float[]{view.getTranslationX(), view.getTranslationX() - view.getWidth()};
        // Same offsetting for the exit: animator 0 to -200 and recorded 40 to -160 for the numbers
        // above.
        this.outAnimateValue = new float[]{array[0] + outAnimateValue[0], array[0] + outAnimateValue[1]};
        return ObjectAnimator.ofFloat(view, PROPERTY, outAnimateValue);
    }

    @Override
    public String animationKey() {
        return "leftInOut";
    }

    @Override
    public String getPropertyName() {
        return PROPERTY;
    }
}
