/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom.graphics). See README. */
package com.taobao.tixel.dom.graphics;

import com.taobao.tixel.dom.v1.canvas.Paint2D;

/**
 * A paint of one colour.
 */
public interface SolidColor extends Paint2D {

    /** ARGB. */
    int getColor();
}
