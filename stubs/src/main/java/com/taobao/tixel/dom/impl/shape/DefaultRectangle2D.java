/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.shape;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;

/**
 * A rectangle of the drawing's size, placed by its anchor point, with rounded corners (property 11).
 */
public class DefaultRectangle2D extends AbstractShape {

    public DefaultRectangle2D() {
    }

    /** A copy of the other drawing's properties, without its children. */
    public DefaultRectangle2D(DefaultRectangle2D other) {
        super(other);
    }
}
