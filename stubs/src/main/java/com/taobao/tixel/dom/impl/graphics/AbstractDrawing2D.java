/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.graphics;

import android.graphics.Paint;

import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.content.drawing.Animation;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.AbstractElement;

import java.util.HashMap;

/**
 * A drawing that keeps its number properties in {@link AbstractElement} and its other properties
 * (paints, paths, text, alignment, mask) in a map of its own. Property numbers: 1 stroke paint,
 * 2 fill paint, 3 path, 4 stroke width, 5 text, 6/7 position, 8/9 size, 10 radius, 11 corner
 * radius, 17/18 end point, 19 mask, 20 rotation, 21 alpha, 22 font weight, 23 text alignment,
 * 24 font size, 25 font family, 35/36 anchor point.
 */
public abstract class AbstractDrawing2D extends AbstractElement implements Drawing2D {

    public static final int PROPERTY_STROKE_PAINT = 1;
    public static final int PROPERTY_FILL_PAINT = 2;
    public static final int PROPERTY_PATH = 3;
    public static final int PROPERTY_STROKE_WIDTH = 4;
    public static final int PROPERTY_TEXT_CONTENT = 5;
    public static final int PROPERTY_X = 6;
    public static final int PROPERTY_Y = 7;
    public static final int PROPERTY_WIDTH = 8;
    public static final int PROPERTY_HEIGHT = 9;
    public static final int PROPERTY_RADIUS = 10;
    public static final int PROPERTY_CORNER_RADIUS = 11;
    public static final int PROPERTY_TO_X = 17;
    public static final int PROPERTY_TO_Y = 18;
    public static final int PROPERTY_MASK = 19;
    public static final int PROPERTY_ROTATION = 20;
    public static final int PROPERTY_ALPHA = 21;
    public static final int PROPERTY_FONT_WEIGHT = 22;
    public static final int PROPERTY_TEXT_ALIGN = 23;
    public static final int PROPERTY_FONT_SIZE = 24;
    public static final int PROPERTY_FONT_FAMILY = 25;
    public static final int PROPERTY_ANCHOR_POINT_X = 35;
    public static final int PROPERTY_ANCHOR_POINT_Y = 36;

    private HashMap<Integer, Object> objects = new HashMap<>();

    private Animation[] animation;

    private boolean editable;

    protected AbstractDrawing2D() {
    }

    /** A copy of the other drawing's properties, without its children. */
    protected AbstractDrawing2D(AbstractDrawing2D other) {
        copyPropertiesFrom(other);
        this.objects = other.objects;
        this.animation = other.animation;
        this.editable = other.editable;
    }

    @Override
    public boolean setObjectProperty(int id, Object value) {
        HashMap<Integer, Object> copy = new HashMap<>(objects);
        copy.put(id, value);
        objects = copy;
        return true;
    }

    /** @return the object property, or null when it is not set */
    public Object getObjectProperty(int id) {
        return objects.get(id);
    }

    public float getX() {
        return getFloatProperty(PROPERTY_X, 0);
    }

    public float getY() {
        return getFloatProperty(PROPERTY_Y, 0);
    }

    public float getWidth() {
        return getFloatProperty(PROPERTY_WIDTH, 0);
    }

    public float getHeight() {
        return getFloatProperty(PROPERTY_HEIGHT, 0);
    }

    /** Degrees, clockwise. */
    public float getRotation() {
        return getFloatProperty(PROPERTY_ROTATION, 0);
    }

    /** 0 (transparent) to 1 (opaque); 1 when not set. */
    public float getAlpha() {
        return getFloatProperty(PROPERTY_ALPHA, 1);
    }

    public float getAnchorPointX() {
        return getFloatProperty(PROPERTY_ANCHOR_POINT_X, 0);
    }

    public float getAnchorPointY() {
        return getFloatProperty(PROPERTY_ANCHOR_POINT_Y, 0);
    }

    public float getRadius() {
        return getFloatProperty(PROPERTY_RADIUS, 0);
    }

    public float getCornerRadius() {
        return getFloatProperty(PROPERTY_CORNER_RADIUS, 0);
    }

    public String getTextContent() {
        Object value = objects.get(PROPERTY_TEXT_CONTENT);
        return value == null ? null : value.toString();
    }

    public float getFontSize() {
        return getFloatProperty(PROPERTY_FONT_SIZE, 0);
    }

    /** 400 (normal) when not set. */
    public int getFontWeight() {
        return getIntegerProperty(PROPERTY_FONT_WEIGHT, 400);
    }

    public String[] getFontFamily() {
        return (String[]) objects.get(PROPERTY_FONT_FAMILY);
    }

    public void setFontFamily(String[] value) {
        setObjectProperty(PROPERTY_FONT_FAMILY, value);
    }

    /** LEFT when not set. */
    public Paint.Align getTextAlign() {
        Object value = objects.get(PROPERTY_TEXT_ALIGN);
        return value instanceof Paint.Align ? (Paint.Align) value : Paint.Align.LEFT;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** The drawing that clips this one (property 19), or null for none. */
    public Supplier<AbstractDrawing2D> getMask() {
        final Object mask = objects.get(PROPERTY_MASK);
        if (!(mask instanceof AbstractDrawing2D)) {
            return null;
        }
        return () -> (AbstractDrawing2D) mask;
    }

    public Animation[] getAnimation() {
        return animation;
    }

    public void setAnimation(Animation[] animation) {
        this.animation = animation;
    }
}
