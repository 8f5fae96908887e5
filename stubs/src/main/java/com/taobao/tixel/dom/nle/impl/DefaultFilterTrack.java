/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.FilterTrack;

public class DefaultFilterTrack extends AbstractTrack implements FilterTrack {

    private String colorPalettePath;
    private float weight = 1;
    private int materialFormat;
    private java.io.File contentDir;

    @Override
    public String getColorPalettePath() {
        return colorPalettePath;
    }

    @Override
    public void setColorPalettePath(String path) {
        this.colorPalettePath = path;
    }

    @Override
    public float getWeight() {
        return weight;
    }

    @Override
    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public int getMaterialFormat() {
        return materialFormat;
    }

    @Override
    public void setContentDir(java.io.File dir) {
        this.contentDir = dir;
    }
}
