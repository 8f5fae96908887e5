/*
 * Root element of a drawing document. It wraps a drawing group, carries metadata and parameter
 * tables, and exposes its child elements as the "elements" array for JSON reading and writing.
 */
package com.taobao.tixel.content.drawing;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@Keep
public class DrawingDocumentElement extends DrawingElement<DefaultDrawingGroup2D> {
    public String name;
    public String desc;
    public String author;
    public float duration;

    public LinkedHashMap<String, String> paramsName;
    public LinkedHashMap<String, AnimationParameter.Type> paramsTypes;
    public LinkedHashMap<String, String> defaultParams;

    public DrawingDocumentElement() {
        this(new DefaultDrawingGroup2D());
    }

    public DrawingDocumentElement(DefaultDrawingGroup2D target) {
        super(target);
    }

    /**
     * The document element reports no variables itself.
     */
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitDocumentElement(this);
    }

    public DrawingElement[] getElements() {
        // Builds a fresh array on each call. Fails with ClassCastException if a child node is not
        // a DrawingElement.
        final List<DrawingElement> chidlren = new ArrayList<>();

        for (final Object node : this.getChildNodes()) {
            chidlren.add((DrawingElement<?>) node);
        }

        return chidlren.toArray(new DrawingElement[0]);
    }

    @JSONField(name = "elements")
    public void setElements(DrawingElement[] elements) {
        // Appends after any existing children without clearing them, so repeated calls accumulate
        // children. The order of the array is kept.
        for (DrawingElement element : elements) {
            this.appendChild(element);
        }
    }
}
