/*
 * View callbacks that SecondVideoPresenter uses for loading state, results and error messages.
 */
package com.quanoto.android.feeds_video_bundle.presenter;

public interface ISecondVideoContract {

    void getSecondVideoSuccess(String data);

    void getSecondVideoFailure(String msg);

    /**
     * 顯示載入狀態
     */
    void showLoading();

    /**
     * 隱藏載入狀態
     */
    void hideLoading();
}
