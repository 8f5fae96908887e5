/*
 * Wraps a rectangle shape as a drawing template element: the visitor is sent to its rectangle
 * case, and the corner radius is read from the wrapped rectangle and written to it as a numbered
 * float property.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;

/**
 * typeName "rect" is the "type" value that selects this subclass.
 */
@JSONType(
        typeName = RectangleElement.TYPE,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class RectangleElement extends ShapeElement<DefaultRectangle2D> {
    static final String TYPE = "rect";

    public RectangleElement() {
        this(new DefaultRectangle2D());
    }

    public RectangleElement(DefaultRectangle2D target) {
        super(target);
    }

    /**
     * Lets a visitor handle rectangles apart from the other shapes without a type check or cast.
     */
    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitRectangleElement(this);
    }

    public float getCornerRadius() {
        return target.getCornerRadius();
    }

    public void setCornerRadius(float value) {
        // property 11: corner radius
        target.setFloatProperty(11, value);
    }
}
