package com.taobao.taopai.container.edit.control;

/**
 * Plays the edited video for the editor's modules: start, pause, seek (ms), loop and rate, and
 * reading the position, duration and state.
 */
public interface IPlayController {

    void setRate(float rate);

    int getCurrentMs();

    int getDurationMs();

    String getState();

    void pause();

    void seekToTime(int time);

    void setLoop(boolean loop);

    void start();
}
