/*
 * A color value that may carry a name. ofColor makes an unnamed instance, and withName makes a
 * named one that starts at the same value as BLACK. setColor can later replace the value of
 * either.
 */
package com.taobao.tixel.dom.variable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ColorVariable extends Variable {
    /**
     * A single shared unnamed instance; setColor on it changes the value every holder of BLACK
     * sees.
     */
    public static final ColorVariable BLACK = ColorVariable.ofColor(0xFF000000);

    private int color;

    private ColorVariable(@Nullable String name, @ColorInt int color) {
        super(name);
        this.color = color;
    }

    public static ColorVariable ofColor(@ColorInt int color) {
        return new ColorVariable(null, color);
    }

    public static ColorVariable withName(@NonNull String name) {
        return new ColorVariable(name, 0xFF000000);
    }

    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }
}
