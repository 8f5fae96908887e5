/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom.v1.canvas): how shapes are filled and stroked. See README. */
package com.taobao.tixel.dom.v1.canvas;

import java.io.Serializable;

/**
 * How a shape is filled or stroked (a solid colour, a gradient ...).
 */
public interface Paint2D extends Serializable {
}
