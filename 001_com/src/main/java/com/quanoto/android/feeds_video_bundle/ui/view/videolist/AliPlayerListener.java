package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

/**
 * Player events of one list item, each with the item's position.
 */
public interface AliPlayerListener {

    void onPrepared(int position);

    void onInfo(int position, InfoBean infoBean);

    /**
     * @param newState  one of the player states of {@link com.aliyun.player.IPlayer}
     * @param isPlaying whether the player now plays
     */
    void onPlayStateChanged(int position, int newState, boolean isPlaying);

    /**
     * The first frame is shown; {@code costMs} is the video's length in milliseconds.
     */
    void onRenderingStart(int position, long costMs);

    void onCompletion(int position);

    void onError(int position, ErrorInfo errorInfo);

    /**
     * @param type 0 loading began, 1 loading goes on ({@code progress} in percent), 2 loading ended
     */
    void onLoadingStatus(int position, int type, int progress, float netSpeed);
}
