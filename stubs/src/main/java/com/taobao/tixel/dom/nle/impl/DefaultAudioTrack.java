/* Stand-in for the video SDK's editing timeline (com.taobao.tixel.dom.nle): tracks and their plain implementations. See README. */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;

public class DefaultAudioTrack extends AbstractTrack implements AudioTrack {

    private float volume = 1;
    private boolean mute;
    private TimeEdit timeEdit;

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public TimeEdit getTimeEdit() {
        return timeEdit;
    }

    @Override
    public void setTimeEdit(TimeEdit timeEdit) {
        this.timeEdit = timeEdit;
    }
}
