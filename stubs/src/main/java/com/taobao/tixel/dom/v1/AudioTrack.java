/* Stand-in for the video SDK's editing document (com.taobao.tixel.dom.v1): the timeline's track types. See README. */
package com.taobao.tixel.dom.v1;

/**
 * Music or a voice-over: {@link #getPath()} is its file.
 */
public interface AudioTrack extends Track {

    float getVolume();

    void setVolume(float volume);

    boolean isMute();

    /** How the audio's own time maps to the timeline; null: played as it is. */
    TimeEdit getTimeEdit();

    void setTimeEdit(TimeEdit timeEdit);
}
