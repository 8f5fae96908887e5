/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * Face shaping: numbered attributes and the shaper's parameter set.
 */
public interface FaceShaperTrack extends Track {

    float getAttribute(int index);

    float[] getParameterSet();

    void setParameterSet(float[] parameters);
}
