/*
 * Text variant of the shape elements, serialized with type "text". It exposes the alignment, font
 * family, size, weight and content of a text drawing. Content set through setValue is applied to
 * the target at once, and its variable is kept so that acceptVariableVisitor can report it under
 * property id 5, the id setValue writes.
 */
package com.taobao.tixel.content.drawing;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.variable.ObjectVariable;
import com.taobao.tixel.dom.variable.Variable;

import java.util.Locale;

@JSONType(
        typeName = TextElement.TYPE,
        serialzeFeatures = SerializerFeature.WriteClassName
)
public class TextElement extends ShapeElement<DefaultText2D> {
    static final String TYPE = "text";
    private ObjectVariable textContentVariable;

    public TextElement() {
        this(new DefaultText2D());
    }

    public TextElement(DefaultText2D target) {
        super(target);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitTextElement(this);
    }

    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
        // Fill and stroke variables are reported first, then the text content.
        super.acceptVariableVisitor(visitor);
        if (null != textContentVariable) {
            visitor.visitStringVariable(this, 5, textContentVariable);
        }
    }

    public String getAlign() {
        // Locale.ROOT keeps the lowercasing independent of the device language; for example,
        // Paint.Align.CENTER gives "center".
        return target.getTextAlign().toString().toLowerCase(Locale.ROOT);
    }

    public String[] getFontFamily() {
        final String[] value = target.getFontFamily();
        // An empty list is returned as null, the same as no list.
        if (null == value || value.length == 0) {
            return null;
        }
        return value;
    }

    public float getFontSize() {
        return target.getFontSize();
    }

    public int getFontWeight() {
        return target.getFontWeight();
    }

    public String getValue() {
        return target.getTextContent();
    }

    public void setAlign(String value) {
        final Paint.Align align = DocumentSupport.parseTextAlign(value);
        target.setObjectProperty(23, align);
    }

    public void setEditable(boolean editable) {
        target.setEditable(editable);
    }

    public void setFontFamily(String[] value) {
        target.setFontFamily(value);
    }

    public void setFontSize(float fontSize) {
        target.setFloatProperty(24, fontSize);
    }

    public void setFontWeight(String value) {
        // The weight arrives as a string and is stored as an integer property after parsing.
        final int weight = DocumentSupport.parseFontWeight(value);
        target.setIntegerProperty(22, weight);
    }

    public void setValue(@Nullable ObjectVariable<String> content) {
        // A null content leaves the target's text unchanged but still replaces the stored
        // variable.
        if (null != content) {
            target.setObjectProperty(5, content.getValue());
        }
        this.textContentVariable = Variable.getNamed(content);
    }
}
