/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.EffectTrack;

public class DefaultEffectTrack extends AbstractTrack implements EffectTrack {

    private int effect;

    @Override
    public int getEffect() {
        return effect;
    }

    @Override
    public void setEffect(int effect) {
        this.effect = effect;
    }
}
