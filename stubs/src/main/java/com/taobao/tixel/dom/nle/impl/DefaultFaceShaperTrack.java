/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.FaceShaperTrack;

public class DefaultFaceShaperTrack extends AbstractTrack implements FaceShaperTrack {

    private float[] attributes = new float[16];
    private float[] parameterSet;

    @Override
    public float getAttribute(int index) {
        return index >= 0 && index < attributes.length ? attributes[index] : 0;
    }

    @Override
    public float[] getParameterSet() {
        return parameterSet;
    }

    @Override
    public void setParameterSet(float[] parameters) {
        this.parameterSet = parameters;
    }
}
