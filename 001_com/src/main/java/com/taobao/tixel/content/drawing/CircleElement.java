/*
 * Wraps a circle shape as a drawing template element: the visitor is sent to its circle case, and
 * the radius is read from the wrapped circle and written to it as a numbered float property.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;

/**
 * typeName "circle" is the "type" value that selects this subclass.
 */
@JSONType(
        typeName = CircleElement.TYPE,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class CircleElement extends ShapeElement<DefaultCircle2D> {
    static final String TYPE = "circle";

    /**
     * Starts from a new circle of its own, with no radius set.
     */
    public CircleElement() {
        this(new DefaultCircle2D());
    }

    public CircleElement(DefaultCircle2D target) {
        super(target);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitCircleElement(this);
    }

    public float getRadius() {
        return target.getRadius();
    }

    public void setRadius(float value) {
        // property 10: radius
        target.setFloatProperty(10, value);
    }
}
