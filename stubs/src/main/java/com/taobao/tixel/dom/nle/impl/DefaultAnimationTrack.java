/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.Track;

public class DefaultAnimationTrack extends AbstractTrack implements AnimationTrack, Track {

    private String sourceUri;
    private Object[] parameters = new Object[0];

    @Override
    public void setSourceUri(String uri) {
        this.sourceUri = uri;
    }

    @Override
    public void setParameterCount(int count) {
        parameters = java.util.Arrays.copyOf(parameters, count);
    }

    @Override
    public Object getParameter(int index) {
        return parameters[index];
    }

    @Override
    public void setParameter(int index, Object value) {
        parameters[index] = value;
    }
}
