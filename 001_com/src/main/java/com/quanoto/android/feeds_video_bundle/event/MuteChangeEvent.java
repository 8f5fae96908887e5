/*
 * Event object carrying a single mute flag, set by its constructor.
 */
package com.quanoto.android.feeds_video_bundle.event;

public class MuteChangeEvent {
    public boolean mute;

    public MuteChangeEvent(boolean mute) {
        this.mute = mute;
    }
}
