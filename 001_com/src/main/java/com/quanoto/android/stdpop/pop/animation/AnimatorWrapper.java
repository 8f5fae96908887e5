package com.quanoto.android.stdpop.pop.animation;

import android.animation.Animator;

/** What a pop animation reports to its callback: the animated property, its value range, duration and animator. */
public class AnimatorWrapper {
    private final String propertyName;
    private final Object animateValue;
    private final long duration;
    private final Animator animator;

    public AnimatorWrapper(String propertyName, Object animateValue, long duration, Animator animator) {
        this.propertyName = propertyName;
        this.animateValue = animateValue;
        this.duration = duration;
        this.animator = animator;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /** The value range the property runs through (for example a float[] of start and end). */
    public Object getAnimateValue() {
        return animateValue;
    }

    public long getDuration() {
        return duration;
    }

    public Animator getAnimator() {
        return animator;
    }
}
