/*
 * An identity timing function: a time of 0.25 gives a progress of 0.25.
 */
package com.taobao.tixel.dom.animation;

/**
 * Progress equal to time.
 */
public class LinearTimingFunction extends AbstractTimingFunction {

    public static final LinearTimingFunction LINEAR = new LinearTimingFunction();

    @Override
    public float apply(float t) {
        return t;
    }
}
