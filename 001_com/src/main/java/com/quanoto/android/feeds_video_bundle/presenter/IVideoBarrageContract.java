package com.quanoto.android.feeds_video_bundle.presenter;

/**
 * Barrage results arrive as a JSON string. This contract has no loading callbacks.
 */
public interface IVideoBarrageContract {

    /**
     * 獲取彈幕成功
     * @param str
     */
    void getVideoBarrageSuccess(String str);

    /**
     * 獲取彈幕失敗
     * @param msg
     */
    void getVideoBarrageFailure(String msg);
}
