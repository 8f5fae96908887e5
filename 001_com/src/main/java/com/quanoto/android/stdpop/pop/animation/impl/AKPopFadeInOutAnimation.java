/*
 * Fades a view's alpha from 0 to 1 on show and from 1 to 0 on dismiss, recording each range so the
 * base class can pass it to callbacks.
 */
package com.quanoto.android.stdpop.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

public class AKPopFadeInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {
    private final String PROPERTY = "alpha";

    @Override
    protected ObjectAnimator createInAnimator(View view) {
        // Set before the animator is built, so the start and end callbacks in AbsAKPopAnimation
        // report this same 0 to 1 range.
        inAnimateValue = new float[]{0.0f, 1.0f};
        return ObjectAnimator.ofFloat(view, PROPERTY, (float[])inAnimateValue);
    }

    @Override
    protected ObjectAnimator createOutAnimator(View view) {
        outAnimateValue = new float[]{1.0f, 0.0f};
        return ObjectAnimator.ofFloat(view, PROPERTY, (float[])outAnimateValue);
    }

    @Override
    public String animationKey() {
        return "fadeInOut";
    }

    @Override
    public String getPropertyName() {
        return PROPERTY;
    }
}
