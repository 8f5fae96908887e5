/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle;

/**
 * An animation template placed on the timeline, with its numbered parameters.
 */
public interface AnimationTrack extends Track {

    void setSourceUri(String uri);

    void setParameterCount(int count);

    Object getParameter(int index);

    void setParameter(int index, Object value);
}
