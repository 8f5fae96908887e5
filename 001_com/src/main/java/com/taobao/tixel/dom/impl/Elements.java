/*
 * Parses attribute strings, where text of the form "${name}" refers to a variable by name and any
 * other text is taken as a literal value.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.dom.animation.LinearTimingFunction;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.text.TextTransform;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

public class Elements {
    static final String TIMING_FUNCTION_LINEAR = "linear";

    /**
     * Every input, including unknown names, maps to the linear function.
     */
    static public TimingFunction parseAnimationTimingFunction(@NonNull String s) {

        TimingFunction timingFunction;
        switch (s) {
            case TIMING_FUNCTION_LINEAR:
            default:
                timingFunction = LinearTimingFunction.LINEAR;
                break;
        }

        return timingFunction;
    }

    /**
     * "${fill}" gives a variable named fill; other text goes to Color.parseColor, which throws
     * IllegalArgumentException on an unknown color.
     */
    public static ColorVariable parseColorValue(String source) {

        String color = parseVariable(source);

        ColorVariable value;
        if (null == color) {

            value = ColorVariable.ofColor(Color.parseColor(source));
        } else {

            value = ColorVariable.withName(color);
        }

        return value;
    }

    static final String TEMPLATE_EXPRESSION_PREFIX = "${";
    static final String TEMPLATE_EXPRESSION_SUFFIX = "}";

    /**
     * Returns null unless both delimiters are present; the substring drops the two prefix
     * characters and the one suffix character, so "${title}" gives "title".
     */
    static @Nullable
    private String parseVariable(@NonNull String source) {

        if (!source.startsWith(TEMPLATE_EXPRESSION_PREFIX) || !source.endsWith(TEMPLATE_EXPRESSION_SUFFIX)) {

            return null;
        }

        return source.substring(2, source.length() - 1);
    }

    /**
     * Passes the stripped name and null for a variable, or null and the whole source text
     * otherwise.
     */
    public static ObjectVariable<String> parseStringValue(@NonNull String source) {

        String color = parseVariable(source);

        return ObjectVariable.of(color, color == null ? source : null);
    }

    static final String TEXT_TRANSFORM_CAPITALIZE = "capitalize";
    static final String TEXT_TRANSFORM_UPPERCASE = "uppercase";

    /**
     * Any value other than the two names, e.g. "lowercase", gives NONE.
     */
    public static TextTransform parseTextTransform(String value) {

        TextTransform textTransform;
        switch (value) {
            case TEXT_TRANSFORM_CAPITALIZE:
                textTransform = TextTransform.CAPITALIZE;
                break;
            case TEXT_TRANSFORM_UPPERCASE:
                textTransform = TextTransform.UPPERCASE;
                break;
            default:
                textTransform = TextTransform.NONE;
                break;
        }

        return textTransform;
    }
}
