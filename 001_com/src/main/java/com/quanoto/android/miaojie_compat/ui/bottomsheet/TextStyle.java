/*
 * Holds text appearance values: size, color, font family and maximum length. Colors can be passed
 * as a packed int or as a string parsed by Color.parseColor, falling back to black on failure.
 */
package com.quanoto.android.miaojie_compat.ui.bottomsheet;

import android.graphics.Color;

public class TextStyle {
    public int fontSize;
    /**
     * Black is the default and also the fallback when string parsing fails; fontSize and maxLength
     * default to 0.
     */
    public int fontColor = Color.BLACK;
    public String fontFamily;
    public int maxLength;

    public TextStyle() {

    }

    public TextStyle(int fontSize, String fontColor, String fontFamily, int maxLength) {
        this.fontSize = fontSize;

        this.fontFamily = fontFamily;
        this.maxLength = maxLength;

        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" or a known color name,
        // and any exception leaves the color black.
        try {
            this.fontColor = Color.parseColor(fontColor);
        } catch (Exception e) {
            this.fontColor = Color.BLACK;
            e.printStackTrace();
        }
    }

    public TextStyle(String fontColor) {
        try {
            this.fontColor = Color.parseColor(fontColor);
        } catch (Exception e) {
            e.printStackTrace();
            this.fontColor = Color.BLACK;
        }
    }
    /**
     * Takes an already packed ARGB color with no parsing.
     */
    public TextStyle(int fontColor) {
        this.fontColor = fontColor;

    }
}
