/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.shape;

import com.taobao.tixel.dom.graphics.Drawing2D;

/**
 * A line from the drawing's position (x, y) to (toX, toY).
 */
public interface Line2D extends Drawing2D {

    float getToX();

    float getToY();
}
