/* Stand-in for the video SDK's face shaper element (a GL renderer node of com.taobao.taopai.stage); plain: holds the track's parameters, draws nothing. */
package com.taobao.taopai.stage;

import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;

public class FaceShaperElement extends Element {

    public float[] shapeData;
    public boolean enabled;

    @Override
    long doInitialize() {
        return 0;
    }

    public void setShapeData(DefaultFaceShaperTrack track) {
        shapeData = track == null ? null : track.getParameterSet();
        enabled = false;
        if (shapeData != null) {
            for (float v : shapeData) {
                enabled |= v != 0;
            }
        }
    }
}
