/*
 * Extends the media play-control listener with seek-bar touch start and stop, pause-button
 * visibility and playback-completion callbacks.
 */
package com.taobao.quatavio.widget.videocontroller;

import com.taobao.mediaplay.playercontrol.IMediaPlayControlListener;

public interface IPlayControlListener extends IMediaPlayControlListener{

    public void onStartTrackingTouch();
    public void onStopTrackingTouch();

    public void showPauseBtn();
    public void hidePauseBtn();

    public void onPlayComplete();

}
