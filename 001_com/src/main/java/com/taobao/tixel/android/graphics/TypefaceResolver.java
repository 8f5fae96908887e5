package com.taobao.tixel.android.graphics;

import android.graphics.Typeface;

import com.taobao.tixel.api.font.FontRegistrar;

/**
 * Finds the typeface for a list of font families, the first one that is known winning.
 */
public abstract class TypefaceResolver implements FontRegistrar {

    /** @return null when none of the families is known */
    public abstract Typeface getTypeface(String[] fonts);
}
