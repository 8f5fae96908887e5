package com.taobao.avplayer;

import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;

import java.util.List;

/**
 * A video a DWContext plays: its playback (start, play, pause, seek, retry, close), its state and
 * sizes, and its volume.
 */
public interface IDWVideo {
    void asyncPrepareVideo();

    void closeVideo();

    int getCurrentPosition();

    int getDuration();

    int getSurfaceHeight();

    int getSurfaceWidth();

    float getSysVolume();

    int getVideoHeight();

    int getVideoState();

    /** The state, or the one saved before the player was let go. */
    int getVideoState2();

    int getVideoWidth();

    void instantSeekTo(int mesc);

    List<HitTestResult> hitTest(List<HitTestRequest> requests);

    void refreshScreen();

    void pauseVideo();

    void playVideo();

    void prepareToFirstFrame();

    void registerIDWVideoLayerListener(IDWVideoLayerListener listener);

    void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener);

    void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener);

    void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener listener);

    void retryVideo();

    void seekTo(int mesc);

    void seekTo(int position, boolean smooth);

    void setSysVolume(float volume);

    void setVideoLoop(boolean loop);

    void setVolume(float volume);

    void setFov(float dragX, float dragY, float scale);

    void startVideo();

    void toggleScreen();
}
