/*
 * Converts between document values and platform values: paints to color ints, font-weight and
 * text-align names, and color ints to hex strings.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Paint;

import androidx.annotation.ColorInt;

import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

import java.util.Locale;

public class DocumentSupport {
    public static @ColorInt
    int getSolidColor(Paint2D paint) {
        return getSolidColor(paint, 0);
    }

    /**
     * "normal" gives 400, "bold" 700; any other text is parsed as an integer and throws
     * NumberFormatException if it is not one.
     */
    public static int parseFontWeight(String s) {

        int value;
        switch (s) {
            case "normal":
                value = 400;
                break;
            case "bold":
                value = 700;
                break;
            default:
                value = Integer.parseInt(s);
        }

        return value;
    }

    public static Paint.Align parseTextAlign(String value) {

        // Locale.ROOT keeps case mapping independent of the device locale; names with no matching
        // constant throw IllegalArgumentException.
        return Paint.Align.valueOf(value.toUpperCase(Locale.ROOT));
    }

    public static String toColorString(@ColorInt int color) {
        // Eight hex digits, alpha first; 0xFF00FF00 gives "#ff00ff00".
        return String.format(Locale.ROOT, "#%08x", color);
    }

    public static @ColorInt
    int getSolidColor(Paint2D paint, @ColorInt int defaultValue) {

        // Null and non-solid paints yield defaultValue.
        if (paint instanceof SolidColor) {

            return ((SolidColor) paint).getColor();
        }

        return defaultValue;
    }
}
