package com.taobao.taopai.stage.content;

import android.animation.TypeEvaluator;

/**
 * Steps a sticker layer's texture (sprite sheet image) index from keyframe to keyframe: the value is the start
 * keyframe's until the next keyframe is reached, never a blend of two.
 */
public final class TextureIndexEvaluator implements TypeEvaluator<Integer> {

    public static final TextureIndexEvaluator INSTANCE = new TextureIndexEvaluator();

    private TextureIndexEvaluator() {
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        return fraction >= 1f ? endValue : startValue;
    }
}
