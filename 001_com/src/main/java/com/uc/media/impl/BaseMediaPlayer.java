package com.uc.media.impl;

public class BaseMediaPlayer {
    public BaseMediaPlayer() {
    }
    public BaseMediaPlayer(int a0, boolean a1) {
    }
    public Object execute(String a0, Object a1) { return null; }
    public void release() {}
    public void setVolume(float a0, float a1) {}
    public void seekTo(long a0) {}
    public void setDataSource(android.content.Context a0, com.uc.media.MediaSource a1) throws java.io.IOException {}
    int queryPosition() { return 0; }
    public boolean needSurface() { return false; }
    public void pause() {}
    public void setSurface(android.view.Surface a0) {}
    public void onPause(Object a0) {}
    public void onStart(Object a0) {}
    public void start() {}
    public boolean canStart() { return false; }
    public void prepareAsync() {}
    public boolean isPlaying() { return false; }
    public void onError(com.uc.media.impl.BaseMediaPlayer a0, int a1, int a2) {}
    public Object videoWidth;
    public Object videoHeight;
    public void onVideoSizeChanged(com.uc.media.impl.BaseMediaPlayer a0, int a1, int a2) {}
    public void onSeekComplete(com.uc.media.impl.BaseMediaPlayer a0) {}
    public void onBufferingUpdate(com.uc.media.impl.BaseMediaPlayer a0, int a1) {}
    public int state;
    public boolean prepared;
    public Object duration;
    public void onMessage(com.uc.media.impl.BaseMediaPlayer a0, String a1, int a2, int a3, Object a4) {}
}
