/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * Plays a range (seconds of the track's own time), repeated to fill the track.
 */
public interface TimeRangeTimeEdit extends TimeEdit {

    float getRangeStart();

    void setRangeStart(float start);

    float getRangeEnd();

    void setRangeEnd(float end);
}
