package com.taobao.quatavio.util;

import android.graphics.Typeface;

import com.taobao.quatavio.application.CommonApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own fonts, read once from the assets' "fonts" folder ("fonts/&lt;name&gt;.ttf"); where a
 * font is missing the system's default stands in.
 */
public final class TypefaceManager {

    /** The font of prices. */
    public static final String ALIBABA_TYPEFACE = "AlibabaSans-Bold";

    private static final Map<String, Typeface> CACHE = new HashMap<String, Typeface>();

    private TypefaceManager() {
    }

    public static Typeface getAlibabaTypeface() {
        return getTypefaceByName(ALIBABA_TYPEFACE);
    }

    /** The font "fonts/{name}.ttf" (e.g. "Lato-Bold"), or the default font when the app has none. */
    public static synchronized Typeface getTypefaceByName(String name) {
        Typeface typeface = CACHE.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(CommonApplication.application.getAssets(), "fonts/" + name + ".ttf");
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            CACHE.put(name, typeface);
        }
        return typeface;
    }
}
