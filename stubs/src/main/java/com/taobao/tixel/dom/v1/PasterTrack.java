/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

import android.graphics.Point;

/**
 * A paster (a picture stuck on an image) with its place, scale and turn.
 */
public interface PasterTrack extends Track {

    float getScale();

    void setScale(float scale);

    float getRotationZValue();

    /** @param unit the angle's unit (3: degrees) */
    void setRotationZ(float rotation, int unit);

    Point getPosition();

    void setPosition(Point position);

    String getSourceUri();

    void setSourceUri(String uri);
}
