package com.quanoto.android.miaojie_live_bundle.util;

import android.graphics.Color;

/**
 * Colours of the live room's barrage names.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * A bright, opaque colour picked by the seed: the same seed gives the same colour.
     */
    public static int randomColor(int seed) {
        float hue = ((seed % 360) + 360) % 360;
        return Color.HSVToColor(new float[]{hue, 0.55f, 1f});
    }
}
