package com.taobao.android.searchbaseframe.business.video;

import androidx.annotation.NonNull;

/**
 * 视频管理
 */
public interface IVideoManager {

    /**
     * 获取计算扫描信息时，单个视频内可见部分占比，默认为 0.75
     * 假定高度为_height，则可见高度占比为 _height * percentage / _height = percentage
     */
    float getCanPlayPercentage();

    /**
     * Recycle视图中可用的视频播放器
     * @param playable 视频视图
     * @param pos 视频位置
     */
    void onCellPlayableAttached(CellPlayable playable, int pos);

    /**
     * Called when a cell leaves the list; if it is the playing one it is stopped.
     */
    void onCellPlayableDetached(CellPlayable playable, int pos);

    /**
     * 视频开始播放回调
     * @param playable 视频组件
     * @param pos 当前进行播放的位置
     */
    void onVideoStart(CellPlayable playable, int pos);

    /**
     * 播放可见范围内最合适的视频
     * @param scrollable     当前滑动组件
     */
    void playBestVideo(@NonNull IVideoList scrollable);

    /**
     * 播放下一个Visible的视频
     * @param scrollable 当前滑动组件
     * @param currentItemView 当前的视图
     * @param currentPosition 当前位置
     */
    void playNextVideo(@NonNull IVideoList scrollable, @NonNull CellPlayable currentItemView, int currentPosition);

    /**
     * 同步指定位置的视频状态
     * @param playable cell视图
     * @param nowIndex 当前位置
     */
    void syncCellPlayableState(CellPlayable playable, int nowIndex);

    /**
     * Applies syncCellPlayableState to every tracked in-screen cell.
     */
    void syncCellPlayableState();

    void onPagePaused(boolean paused, @NonNull IVideoList list);

    /**
     * 状态恢复时被调用
     */
    void onPageResumed(boolean paused, @NonNull IVideoList recyclable);

    /**
     * Stops the current video and forgets all tracked cells.
     */
    void destroy();

    void stopCurrentVideo();

}
