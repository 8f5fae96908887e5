/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * A colour filter: a colour table ({@link #getColorPalettePath()}) applied with a weight.
 */
public interface FilterTrack extends Track {

    String getColorPalettePath();

    void setColorPalettePath(String path);

    /** 0..1. */
    float getWeight();

    void setWeight(float weight);

    /** The filter material's format (0: a colour table image). */
    int getMaterialFormat();

    /** The filter material's folder. */
    void setContentDir(java.io.File dir);
}
