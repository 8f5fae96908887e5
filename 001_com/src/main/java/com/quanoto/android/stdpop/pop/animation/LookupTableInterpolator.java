/*
 * Interpolator that maps an input in 0..1 onto a table of evenly spaced samples supplied by a
 * subclass, blending linearly between the two neighbouring entries and clamping inputs outside the
 * range.
 */
package com.quanoto.android.stdpop.pop.animation;

import android.view.animation.Interpolator;

/**
 * 插值器
 */
abstract class LookupTableInterpolator implements Interpolator {

    private final float mStepSize;
    private final float[] mValues;

    protected LookupTableInterpolator(float[] values) {
        mValues = values;
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Capping at length-2 keeps position+1 inside the table; e.g. with 5 values the step is
        // 0.25, and input 0.3 gives position 1, weight 0.2 and result
        // values[1]+0.2*(values[2]-values[1]).
        int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);
        float quantized = position * mStepSize;
        float difference = input - quantized;
        float weight = difference / mStepSize;
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
