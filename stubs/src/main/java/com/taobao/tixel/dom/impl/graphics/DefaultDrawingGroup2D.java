/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.graphics;

import com.taobao.tixel.dom.graphics.DrawingGroup2D;

/**
 * A group of drawings: its children are drawn in order, moved, rotated and clipped with it.
 */
public class DefaultDrawingGroup2D extends AbstractDrawing2D implements DrawingGroup2D {

    public DefaultDrawingGroup2D() {
    }

    /** A copy of the other group's properties, without its children. */
    public DefaultDrawingGroup2D(DefaultDrawingGroup2D other) {
        super(other);
    }
}
