package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.ArrayList;
import java.util.List;

/**
 * typeName "container" is the "type" value that selects this subclass. A group of elements that
 * move, turn and clip together; its children are the elements given by setElements.
 */
@JSONType(
        typeName = ContainerElement.TYPE,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class ContainerElement extends DrawingElement<DefaultDrawingGroup2D> {
    static final String TYPE = "container";

    public ContainerElement() {
        this(new DefaultDrawingGroup2D());
    }

    public ContainerElement(DefaultDrawingGroup2D target) {
        super(target);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitContainerElement(this);
    }

    /**
     * A container carries no variables itself; its children are visited as elements.
     */
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
    }

    public DrawingElement[] getElements() {
        final List<DrawingElement> children = new ArrayList<>();
        for (final Object node : this.getChildNodes()) {
            children.add((DrawingElement<?>) node);
        }
        return children.toArray(new DrawingElement[0]);
    }

    /**
     * Appends rather than replaces, as the document element does.
     */
    @JSONField(name = "elements")
    public void setElements(DrawingElement[] elements) {
        for (DrawingElement element : elements) {
            this.appendChild(element);
        }
    }
}
