/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.graphics;

import com.taobao.tixel.dom.Element;

/**
 * A 2D drawing of a document: an element whose properties (numbers and objects such as paints,
 * paths, text) are addressed by number.
 */
public interface Drawing2D extends Element {

    /** Sets a property that is no number (a paint, a path, a text, an alignment ...). */
    boolean setObjectProperty(int id, Object value);
}
