package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.shape.Line2D;

/**
 * typeName "line" is the "type" value that selects this subclass. The line runs from (x, y) to
 * (toX, toY).
 */
@JSONType(
        typeName = LineElement.TYPE,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class LineElement extends ShapeElement<DefaultLine2D> implements Line2D {
    static final String TYPE = "line";

    public LineElement() {
        this(new DefaultLine2D());
    }

    public LineElement(DefaultLine2D target) {
        super(target);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitLineElement(this);
    }

    @Override
    public float getToX() {
        return target.getToX();
    }

    @Override
    public float getToY() {
        return target.getToY();
    }

    public void setToX(float value) {
        // property 17: end point x
        target.setFloatProperty(17, value);
    }

    public void setToY(float value) {
        // property 18: end point y
        target.setFloatProperty(18, value);
    }

    @Override
    public boolean setObjectProperty(int id, Object value) {
        return target.setObjectProperty(id, value);
    }
}
