package com.autonavi.indoor2d.sdk.view;

import android.graphics.Canvas;

/** A layer drawn over the indoor map (route, bubbles, location), told of taps and floor changes. */
public interface IndoorOverLayerImp {
    /** Draws the layer over the map. */
    void drawOverLayer(Canvas canvas);

    /** Called once the map's renderer is ready. */
    void renderReady();

    /** Called after the map has switched to another floor. */
    void switchFloorEnd(int newFloorID);

    /** A tap at screen position (x, y); true when this layer took it. */
    boolean onSingleTap(float screenX, float screenY);
}
