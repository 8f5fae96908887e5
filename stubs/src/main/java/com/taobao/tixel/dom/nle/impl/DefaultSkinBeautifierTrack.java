/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.SkinBeautifierTrack;

public class DefaultSkinBeautifierTrack extends AbstractTrack implements SkinBeautifierTrack {

    private float[] attributes = new float[16];

    @Override
    public float getAttribute(int index) {
        return index >= 0 && index < attributes.length ? attributes[index] : 0;
    }

    @Override
    public void setAttribute(int index, float value) {
        if (index >= attributes.length) {
            attributes = java.util.Arrays.copyOf(attributes, index + 1);
        }
        attributes[index] = value;
    }
}
