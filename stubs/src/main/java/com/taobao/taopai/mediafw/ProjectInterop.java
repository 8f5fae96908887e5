/* Stand-in for the video SDK's media framework (com.taobao.taopai.mediafw): maps a document's tracks onto the players' time editors. See README. */
package com.taobao.taopai.mediafw;

import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;

/**
 * How a player times a track of the document.
 */
public final class ProjectInterop {

    /**
     * Plays the track's audio from its start time for as long as the track lasts on the timeline
     * (out point minus in point, in seconds); a track with no length plays to the audio's end.
     */
    public static SeekingTimeEditor newSeekingTimeEditor(AudioTrack track) {
        long startUs = (long) (track.getStartTime() * 1_000_000);
        long lengthUs = (long) ((track.getOutPoint() - track.getInPoint()) * 1_000_000);
        AudioRangeRepeater.Builder builder = new AudioRangeRepeater.Builder();
        if (lengthUs > 0) {
            builder.setRange(startUs, startUs + lengthUs);
            builder.setDuration(lengthUs);
        } else {
            builder.setRange(startUs, Long.MAX_VALUE);
        }
        return builder.get();
    }
}
