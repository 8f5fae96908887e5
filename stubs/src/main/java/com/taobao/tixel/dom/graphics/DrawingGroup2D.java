/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.graphics;

/**
 * A drawing that holds other drawings as its children.
 */
public interface DrawingGroup2D extends Drawing2D {
}
