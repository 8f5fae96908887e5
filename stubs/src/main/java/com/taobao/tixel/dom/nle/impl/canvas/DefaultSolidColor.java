/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom.nle.impl.canvas). See README. */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.taobao.tixel.dom.graphics.SolidColor;

/**
 * A paint of one ARGB colour.
 */
public class DefaultSolidColor implements SolidColor {

    private final int color;

    public DefaultSolidColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
