/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * Skin smoothing and whitening: numbered attributes (0..1).
 */
public interface SkinBeautifierTrack extends Track {

    float getAttribute(int index);

    void setAttribute(int index, float value);
}
