/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.shape;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;

/**
 * A circle of the drawing's radius (property 10) around its position.
 */
public class DefaultCircle2D extends AbstractShape {

    public DefaultCircle2D() {
    }

    /** A copy of the other drawing's properties, without its children. */
    public DefaultCircle2D(DefaultCircle2D other) {
        super(other);
    }
}
