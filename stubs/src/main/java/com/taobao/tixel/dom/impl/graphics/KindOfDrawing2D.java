/* Stand-in for the video SDK's drawing document (com.taobao.tixel.dom graphics and shapes): plain drawings that keep their properties. See README. */
package com.taobao.tixel.dom.impl.graphics;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that names a kind of drawing (a bit of a renderer's kind mask, 0 to 31).
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface KindOfDrawing2D {

    int SHAPE = 0;

    int IMAGE = 1;

    int TEXT = 2;
}
