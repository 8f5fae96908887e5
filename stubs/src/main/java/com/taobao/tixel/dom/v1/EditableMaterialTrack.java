/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * A material the user places by hand: position, scale, size and follow anchor are pairs,
 * {-1, -1} (and a rotation of -1) until set.
 */
public interface EditableMaterialTrack extends Track {

    /** The key of the material (one per placed material). */
    String getMask();

    boolean isEditState();

    float[] getPosition();

    void setPosition(float x, float y);

    float[] getScale();

    void setScale(float x, float y);

    float getRotation();

    void setRotation(float rotation);

    float[] getSize();

    void setSize(float width, float height);

    float[] getFollowAnchor();

    void setFollowAnchor(float x, float y);
}
