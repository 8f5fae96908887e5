/*
 * Callbacks a host implements for pause-button display, seeking, drag start and end, completion,
 * rate changes and a screen button.
 */
package com.quanoto.android.feeds_video_bundle.second.videocontroller;

/**
 * 视频播放控制接口
 */
public interface IPlayControlListener {
    void showPauseBtn();

    void hidePauseBtn();

    void onPlayComplete();

    void seekTo(int time);

    void onStartTrackingTouch();

    void onStopTrackingTouch();

    boolean onPlayRateChanged(float rate);

    void screenButtonClick();
}
