/*
 * Slides a view in from one view-height below its current translationY and back out the same way.
 * The animator runs on pixel translations, while the ranges recorded for callbacks are window y
 * positions converted with ScreenUtil.px2dip, so the reported values and the animated values use
 * different units.
 */
package com.quanoto.android.stdpop.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import com.quanoto.android.common.utils.ScreenUtil;

public class AKPopBottomInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {
    private final String PROPERTY = "translationY";

    @Override
    protected ObjectAnimator createInAnimator(View view) {
        int[] array = new int[2];
        view.getLocationInWindow(array);
        // The local array shadows the inherited field: it feeds the animator, and the field is
        // reassigned on the next line with the dip-converted window positions.
        float[] inAnimateValue = new float[]{view.getTranslationY() + view.getHeight(), view.getTranslationY()};
        // E.g. window y 1000, translationY 0, height 300: animator 300 to 0, recorded px2dip(1300)
        // to px2dip(1000).
        this.inAnimateValue = new float[]{ScreenUtil.px2dip(view.getContext(), array[1] + inAnimateValue[0]), ScreenUtil.px2dip(view.getContext(), array[1] + inAnimateValue[1])};
        return ObjectAnimator.ofFloat(view, PROPERTY, inAnimateValue);
    }

    @Override
    protected ObjectAnimator createOutAnimator(View view) {
        int[] array = new int[2];
        view.getLocationInWindow(array);
        // Reverse of the in range, from the current offset to one height lower, recorded the same
        // way in dip.
        float[] outAnimateValue = new float[]{view.getTranslationY(), view.getTranslationY() + view.getHeight()};
        this.outAnimateValue = new float[]{ScreenUtil.px2dip(view.getContext(), array[1] + outAnimateValue[0]), ScreenUtil.px2dip(view.getContext(), array[1] + outAnimateValue[1])};
        return ObjectAnimator.ofFloat(view, PROPERTY, outAnimateValue);
    }

    @Override
    public String animationKey() {
        return "bottomInOut";
    }

    @Override
    public String getPropertyName() {
        return PROPERTY;
    }
}
