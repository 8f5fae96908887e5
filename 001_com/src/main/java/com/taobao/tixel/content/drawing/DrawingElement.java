/*
 * Base of the serializable drawing elements. Each one wraps a drawing target, reads geometry and
 * alpha back from that target, and writes changes through numbered float or object properties on
 * it. The JSONType annotation lets fastjson pick the listed subclass from the "type" key.
 * Subclasses add visitor dispatch for elements and for named variables.
 */
package com.taobao.tixel.content.drawing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;

@JSONType(
        seeAlso = {
                LineElement.class,
                CircleElement.class,
                ContainerElement.class,
                RectangleElement.class,
                TextElement.class,
        },
        typeKey = "type"
)
public abstract class DrawingElement<T extends AbstractDrawing2D> extends AbstractElement {
    static final String TYPE_KEY = "type";

    // The wrapped drawing. Every getter here reads from it, so the element keeps no separate copy
    // of these values.
    protected final T target;

    // Kept alongside the target's own mask property so that getMask can return the element rather
    // than the drawing.
    private DrawingElement<?> mask;

    protected DrawingElement(@NonNull T target) {
        this.target = target;
    }

    public abstract void acceptElementVisitor(ElementVisitor visitor);

    public abstract void acceptVariableVisitor(VariableVisitor visitor);

    public float getAlpha() {
        return target.getAlpha();
    }

    @JSONField(name = "anchorPoint")
    @Nullable
    public float[] getAnchorPoint() {
        final float x = target.getAnchorPointX();
        final float y = target.getAnchorPointY();
        // (0,0) is returned as null, and setAnchorPoint turns null back into (0,0), so the two
        // directions agree.
        return x == 0 && y == 0 ? null : new float[]{x, y};
    }

    public float getHeight() {
        return target.getHeight();
    }

    public DrawingElement<? extends Drawing2D> getMask() {
        return mask;
    }

    public float getWidth() {
        return target.getWidth();
    }

    public float getX() {
        return target.getX();
    }

    public float getY() {
        return target.getY();
    }

    public void setAlpha(float value) {
        target.setFloatProperty(21, value);
    }

    @JSONField(name = "anchorPoint")
    public void setAnchorPoint(@Nullable float[] point) {
        final float x;
        final float y;

        // Needs at least two entries; only the first two are read.
        if (point != null) {
            x = point[0];
            y = point[1];
        } else {
            x = 0.0f;
            y = 0.0f;
        }

        target.setFloatProperty(35, x);
        target.setFloatProperty(36, y);
    }

    @JSONField(name = "animation")
    public void setAnimation(Animation[] value) {
        target.setAnimation(value);
    }

    public void setHeight(float value) {
        target.setFloatProperty(9, value);
    }

    public final void setMask(@NonNull DrawingElement mask) {
        // Both sides are updated: the element field for getMask, and the target, which receives
        // the mask's drawing.
        this.mask = mask;
        target.setObjectProperty(19, mask.target);
    }

    @Override
    public boolean setUnitFloatProperty(int id, float valueInPx, int unit) {
        return target.setUnitFloatProperty(id, valueInPx, unit);
    }

    public void setWidth(float value) {
        target.setFloatProperty(8, value);
    }

    public void setX(float value) {
        target.setFloatProperty(6, value);
    }

    public void setY(float value) {
        target.setFloatProperty(7, value);
    }

    // Ignores its argument, so a "type" entry read from JSON changes nothing; the subclass is
    // chosen through the annotation instead.
    public final void setType(String type) {
    }
}
