/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.shape;

import com.taobao.tixel.dom.graphics.Drawing2D;

/**
 * A drawing along a path (graffiti, mosaic strokes): property 1 the paint, 3 the path, 4 the
 * stroke width.
 */
public interface PathShape2D extends Drawing2D {
}
