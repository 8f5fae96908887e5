package com.taobao.taopai.stage.content;

import android.animation.TypeEvaluator;

/**
 * Steps a sticker layer's first vertex index from keyframe to keyframe: the value is the start
 * keyframe's until the next keyframe is reached, never a blend of two.
 */
public final class VertexIndexEvaluator implements TypeEvaluator<Integer> {

    public static final VertexIndexEvaluator INSTANCE = new VertexIndexEvaluator();

    private VertexIndexEvaluator() {
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        return fraction >= 1f ? endValue : startValue;
    }
}
