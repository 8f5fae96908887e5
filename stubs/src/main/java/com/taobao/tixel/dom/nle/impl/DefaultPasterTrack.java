/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.Point;

import com.taobao.tixel.dom.v1.PasterTrack;

public class DefaultPasterTrack extends AbstractTrack implements PasterTrack {

    private float scale = 1;
    private float rotationZ;
    private int rotationUnit = 3;
    private int positionX;
    private int positionY;
    private String sourceUri;

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public float getRotationZValue() {
        return rotationZ;
    }

    @Override
    public void setRotationZ(float rotation, int unit) {
        this.rotationZ = rotation;
        this.rotationUnit = unit;
    }

    /** Kept as two ints: Point is not serializable. */
    @Override
    public Point getPosition() {
        return new Point(positionX, positionY);
    }

    @Override
    public void setPosition(Point position) {
        this.positionX = position == null ? 0 : position.x;
        this.positionY = position == null ? 0 : position.y;
    }

    @Override
    public String getSourceUri() {
        return sourceUri;
    }

    @Override
    public void setSourceUri(String uri) {
        this.sourceUri = uri;
    }
}
