/*
 * Carries the new mute state as a single boolean.
 */
package com.taobao.quatavio.eventbus;

public class MuteChangeEvent {

    public boolean mute = false;

    public MuteChangeEvent(boolean mute) {
        this.mute = mute;
    }
}
