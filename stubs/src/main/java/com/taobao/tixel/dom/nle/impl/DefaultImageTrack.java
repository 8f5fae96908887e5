/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.RectF;

import com.taobao.tixel.dom.v1.ImageTrack;

public class DefaultImageTrack extends AbstractTrack implements ImageTrack {

    private String originalPath;
    private int orientation;
    private float[] cropRect;

    @Override
    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setCropRect(RectF rect) {
        this.cropRect = rect == null ? null : new float[]{rect.left, rect.top, rect.right, rect.bottom};
    }

    private float width;
    private float height;
    private float positionX;
    private float positionY;

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getPositionX() {
        return positionX;
    }

    @Override
    public float getPositionY() {
        return positionY;
    }
}
