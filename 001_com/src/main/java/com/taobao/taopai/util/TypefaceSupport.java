package com.taobao.taopai.util;

import android.graphics.Typeface;

/**
 * Typefaces of the video module's views.
 */
public class TypefaceSupport {

    /** Fixed-width digits, so a running time does not jitter. */
    public static Typeface getMonospaceTypeface() {
        return Typeface.MONOSPACE;
    }
}
