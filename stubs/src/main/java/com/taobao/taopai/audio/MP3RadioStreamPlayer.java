/* Stand-in for the video SDK's MP3 stream player (com.taobao.taopai.audio): an audio engine; plain, plays nothing. */
package com.taobao.taopai.audio;

import java.io.IOException;

/**
 * Plays an MP3 stream at a speed. There is no audio engine here: play() moves to Playing and
 * stop() back to Stopped, and nothing is heard.
 */
public class MP3RadioStreamPlayer {

    public enum State {
        Retrieving, Stopped, Playing, Pause
    }

    private final float speed;
    private String url;
    private State state = State.Retrieving;

    public MP3RadioStreamPlayer(float speed) {
        this.speed = speed;
    }

    public void setUrlString(String url) {
        this.url = url;
    }

    public void play() throws IOException {
        state = State.Playing;
    }

    public void stop() {
        state = State.Stopped;
    }

    public void release() {
        state = State.Stopped;
    }

    public State getState() {
        return state;
    }
}
