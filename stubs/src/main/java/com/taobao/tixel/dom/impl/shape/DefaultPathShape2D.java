/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.shape;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.PathShape2D;

/**
 * A stroke along a path (property 3), such as graffiti or mosaic.
 */
public class DefaultPathShape2D extends AbstractShape implements PathShape2D {
}
