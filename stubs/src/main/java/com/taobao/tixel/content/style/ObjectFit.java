/* Stand-in for the video SDK's content styles (com.taobao.tixel.content.style): how content fits its box. See README. */
package com.taobao.tixel.content.style;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that says how content fits its box, as CSS object-fit does.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ObjectFit {

    int FILL = 0;

    int CONTAIN = 1;

    int COVER = 2;
}
