/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.shape;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;

/**
 * A line of text (property 5) in the drawing's font family, size, weight and alignment.
 */
public class DefaultText2D extends AbstractShape {

    public DefaultText2D() {
    }

    /** A copy of the other drawing's properties, without its children. */
    public DefaultText2D(DefaultText2D other) {
        super(other);
    }
}
