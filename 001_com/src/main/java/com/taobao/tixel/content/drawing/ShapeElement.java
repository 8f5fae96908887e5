/*
 * Adds fill, stroke and stroke width to drawing elements whose target is a shape. A color set
 * through setFill or setStroke is applied to the target at once as a solid color. The variable it
 * came from is kept, so that acceptVariableVisitor can report it under the same property id the
 * setter wrote: 2 for fill and 1 for stroke.
 */
package com.taobao.tixel.content.drawing;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.Variable;

@JSONType(
        typeKey = "type"
)
public abstract class ShapeElement<T extends AbstractShape> extends DrawingElement<T> {
    private ColorVariable fillColorVariable;
    private ColorVariable strokeColorVariable;

    protected ShapeElement(@NonNull T target) {
        super(target);
    }

    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
        if (null != fillColorVariable) {
            visitor.visitColorVariable(this, 2, fillColorVariable);
        }

        if (null != strokeColorVariable) {
            visitor.visitColorVariable(this, 1, strokeColorVariable);
        }
    }

    public String getFill() {
        // Reads the current fill paint back and converts it to a color string, so the result
        // reflects the target rather than the stored variable.
        return DocumentSupport.toColorString(DocumentSupport.getSolidColor(target.getFillPaint()));
    }

    public String getStroke() {
        return DocumentSupport.toColorString(DocumentSupport.getSolidColor(target.getStrokePaint()));
    }

    public float getStrokeWidth() {
        return target.getStrokeWidth();
    }

    public void setFill(ColorVariable value) {
        // A null value leaves the target's paint unchanged but still replaces the stored variable.
        if (null != value) {
            final int color = value.getColor();
            target.setObjectProperty(2, new DefaultSolidColor(color));
        }
        this.fillColorVariable = Variable.getNamed(value);
    }

    public void setStroke(ColorVariable value) {
        if (null != value) {
            final int color = value.getColor();
            target.setObjectProperty(1, new DefaultSolidColor(color));
        }
        this.strokeColorVariable = Variable.getNamed(value);
    }

    public void setStrokeWidth(float value) {
        target.setFloatProperty(4, value);
    }
}
