/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * A track of drawings (graffiti, mosaic) in its own view box.
 */
public interface DrawingTrack extends Track {

    float getViewBoxX();

    float getViewBoxY();

    float getViewBoxWidth();

    float getViewBoxHeight();
}
