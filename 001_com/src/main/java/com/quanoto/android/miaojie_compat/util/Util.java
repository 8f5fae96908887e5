/*
 * Two small checks on strings and characters.
 */
package com.quanoto.android.miaojie_compat.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParsePosition;

public class Util {
    /**
     * True only when the default-locale DecimalFormat parse consumes the whole string: "12.5" ends
     * at index 4, its length, while "12a" stops at 2 and fails.
     */
    public static boolean isNumberic(String string) {
        if (TextUtils.isEmpty(string)) return false;
        DecimalFormat formatter = new DecimalFormat();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(string, pos);
        return string.length() == pos.getIndex();
    }

    /**
     * Accepts only ASCII letters, because && binds tighter than ||.
     */
    public static boolean ischaracter(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A'
                && c <= 'Z';
    }
}
