/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.shape;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Line2D;

/**
 * A line from the drawing's position to its end point (properties 17 and 18).
 */
public class DefaultLine2D extends AbstractShape implements Line2D {

    public DefaultLine2D() {
    }

    /** A copy of the other drawing's properties, without its children. */
    public DefaultLine2D(DefaultLine2D other) {
        super(other);
    }

    @Override
    public float getToX() {
        return getFloatProperty(PROPERTY_TO_X, 0);
    }

    @Override
    public float getToY() {
        return getFloatProperty(PROPERTY_TO_Y, 0);
    }
}
