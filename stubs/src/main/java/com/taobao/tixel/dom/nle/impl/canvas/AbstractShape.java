/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

/**
 * A drawing that is filled (property 2) and stroked (property 1, width 4).
 */
public abstract class AbstractShape extends AbstractDrawing2D {

    protected AbstractShape() {
    }

    protected AbstractShape(AbstractShape other) {
        super(other);
    }

    /** @return the fill paint, or null for none */
    public Paint2D getFillPaint() {
        Object value = getObjectProperty(PROPERTY_FILL_PAINT);
        return value instanceof Paint2D ? (Paint2D) value : null;
    }

    /** @return the stroke paint, or null for none */
    public Paint2D getStrokePaint() {
        Object value = getObjectProperty(PROPERTY_STROKE_PAINT);
        return value instanceof Paint2D ? (Paint2D) value : null;
    }

    public float getStrokeWidth() {
        return getFloatProperty(PROPERTY_STROKE_WIDTH, 0);
    }
}
