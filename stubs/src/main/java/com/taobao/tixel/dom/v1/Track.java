/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * A track of the editing timeline (see {@link com.taobao.tixel.dom.nle.Track}).
 */
public interface Track extends com.taobao.tixel.dom.nle.Track {
}
