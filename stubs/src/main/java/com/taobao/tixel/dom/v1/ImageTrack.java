/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

import android.graphics.RectF;

/**
 * A still image: {@link #getPath()} is its file, shown turned and cropped.
 */
public interface ImageTrack extends Track {

    String getOriginalPath();

    void setOrientation(int orientation);

    void setCropRect(RectF cropRect);

    /** Size and position on the canvas, in canvas units. */
    float getWidth();

    float getHeight();

    float getPositionX();

    float getPositionY();
}
