/* Stand-in for the video SDK's skin beautifier element (a GL renderer node of com.taobao.taopai.stage); plain: holds the track's values for the beautifier layer, draws nothing. */
package com.taobao.taopai.stage;

import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;

public class SkinBeautifierElement extends Element {

    /** The beautifier's parameter set, read from the track's attributes. */
    public float[] beautyData = new float[0];
    public boolean enabled;

    @Override
    long doInitialize() {
        return 0;
    }

    public void setBeautyData(DefaultSkinBeautifierTrack track) {
        enabled = false;
        if (track == null) {
            beautyData = new float[0];
            return;
        }
        float[] data = new float[16];
        for (int i = 0; i < data.length; i++) {
            data[i] = track.getAttribute(i);
            enabled |= data[i] != 0;
        }
        beautyData = data;
    }
}
