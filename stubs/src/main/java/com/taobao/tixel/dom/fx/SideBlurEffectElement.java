/* Stand-in for the video SDK's effects (com.taobao.tixel.dom.fx): the side blur that fills the bars around a video. See README. */
package com.taobao.tixel.dom.fx;

import com.taobao.tixel.dom.v1.Track;

/**
 * Fills the bars around a video that does not fit the canvas with a blurred copy of it.
 */
public interface SideBlurEffectElement extends Track {

    /** Blur radius in pixels. */
    int getBlurRadius();

    /** How the blurred copy fits the canvas ({@link com.taobao.tixel.content.style.ObjectFit}). */
    int getObjectFit();
}
