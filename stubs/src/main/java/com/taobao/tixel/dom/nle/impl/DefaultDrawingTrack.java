/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.DrawingTrack;

public class DefaultDrawingTrack extends AbstractTrack implements DrawingTrack {

    private float viewBoxX;
    private float viewBoxY;
    private float viewBoxWidth;
    private float viewBoxHeight;
    private float rotation;
    private float pivotX = 0.5f;
    private float pivotY = 0.5f;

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

    /** Degrees the track's drawings turn about the pivot. */
    public float getRotation() {
        return rotation;
    }

    /** The pivot as a fraction of the viewport's width (0.5: the middle). */
    public float getPivotX() {
        return pivotX;
    }

    /** The pivot as a fraction of the viewport's height (0.5: the middle). */
    public float getPivotY() {
        return pivotY;
    }
}
