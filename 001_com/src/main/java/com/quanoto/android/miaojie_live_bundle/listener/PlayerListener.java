/*
 * Player event callbacks, each tagged with the player id: prepared, rendering start with a time
 * value, completion, play state and loading changes, errors, and info events.
 */
package com.quanoto.android.miaojie_live_bundle.listener;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

/**
 * 视频播放监听
 */
public interface PlayerListener {
    void onPrepared(int playId);

    void onRenderingStart(int playId,long times);

    void onCompletion(int playId);

    void onPlayStateChanged(int playId, int state, boolean boolVal);

    void onLoadingStatus(int playId, int state, int value, float ratio);

    void onError(int playId, ErrorInfo errorInfo);

    void onInfo(int playId, InfoBean infoBean);
}
