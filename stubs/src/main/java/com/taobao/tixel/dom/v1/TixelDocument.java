/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Document;

/**
 * The editing document: a canvas size, a duration and the root track group.
 */
public interface TixelDocument extends Document, java.io.Serializable {

    @Override
    TrackGroup getDocumentElement();

    /** {x, y, width, height} of the part of the canvas shown; null: the whole canvas. */
    int[] getViewBox();
}
