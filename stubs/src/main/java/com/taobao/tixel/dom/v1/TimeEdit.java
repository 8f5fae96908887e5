/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

import java.io.Serializable;

/**
 * How a track's own time maps to the timeline.
 */
public interface TimeEdit extends Serializable {
}
