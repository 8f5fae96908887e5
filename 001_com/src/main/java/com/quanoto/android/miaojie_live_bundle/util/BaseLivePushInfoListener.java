/*
 * Gives empty default bodies to the push-lifecycle callbacks of an AlivcLivePusher, so a subclass
 * overrides only the events it needs. The callbacks cover preview, changes in push state, first
 * frames, dropped frames, bitrate and frame-rate adjustment and push statistics, and each one
 * receives the pusher that raised it.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;

public abstract class BaseLivePushInfoListener {

    public void onPreviewStarted(AlivcLivePusher pusher){}

    public void onPreviewStopped(AlivcLivePusher pusher){}

    public void onFirstFramePreviewed(AlivcLivePusher pusher){}

    public void onPushStarted(AlivcLivePusher pusher){}

    public void onPushPaused(AlivcLivePusher pusher){}

    public void onPushResumed(AlivcLivePusher pusher){}

    public void onPushStopped(AlivcLivePusher pusher){}

    public void onPushRestarted(AlivcLivePusher pusher){}

    public void onFirstFramePushed(AlivcLivePusher pusher){}

    public void onDropFrame(AlivcLivePusher pusher, int countBef, int countAfter){}

    public void onAdjustBitrate(AlivcLivePusher pusher, int curBr, int targetBr){}

    public void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps){}

    public void onPushStatistics(AlivcLivePusher pusher,AlivcLivePushStatsInfo statusInfo){}
}
