/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * A track that holds other tracks; its volume and mute apply to the video tracks in it.
 */
public interface TrackGroup extends Track {

    float getVolume();

    void setVolume(float volume);

    boolean isMute();

    void setMute(boolean mute);
}
