/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * A video clip: {@link #getPath()} is its file; in and out points are seconds of the timeline,
 * the start time the clip's own time at the in point.
 */
public interface VideoTrack extends Track {

    float getVolume();

    void setVolume(float volume);

    boolean isMute();

    void setMute(boolean mute);

    /** The file the clip was made from (before any transcoding). */
    String getOriginalPath();

    void setOriginalPath(String path);
}
