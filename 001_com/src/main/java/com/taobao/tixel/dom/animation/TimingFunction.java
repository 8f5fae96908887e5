package com.taobao.tixel.dom.animation;

/**
 * How an animation's progress follows time: maps time (0..1) to progress (0..1).
 */
public interface TimingFunction {

    float apply(float t);
}
