/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.DrawingTrack;

public class DefaultDrawingTrack extends AbstractTrack implements DrawingTrack {

    private float viewBoxX;
    private float viewBoxY;
    private float viewBoxWidth;
    private float viewBoxHeight;

    @Override
    public float getViewBoxX() {
        return viewBoxX;
    }

    @Override
    public float getViewBoxY() {
        return viewBoxY;
    }

    @Override
    public float getViewBoxWidth() {
        return viewBoxWidth;
    }

    @Override
    public float getViewBoxHeight() {
        return viewBoxHeight;
    }

    @Override
    public void setViewBox(float x, float y, float width, float height) {
        this.viewBoxX = x;
        this.viewBoxY = y;
        this.viewBoxWidth = width;
        this.viewBoxHeight = height;
    }
}
