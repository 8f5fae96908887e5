package com.quanoto.android.feeds_video_bundle.presenter;

/**
 * View side of FeedsVideoPresenter. Every success callback receives the response data as a JSON
 * string, not as an object.
 */
public interface IFeedsVideoContract {

    /**
     * 請求成功
     *
     * @param data
     */
    void getDataSuccess(String data);

    /**
     * 下拉刷新成功
     *
     * @param data
     */
    void refreshSuccess(String data);

    /**
     * 上拉加載成功
     *
     * @param data
     */
    void loadMoreSuccess(String data);

    /**
     * 請求失敗
     *
     * @param msg
     */
    void getFeedsVideoFailure(String msg);

    /**
     * 顯示載入狀態
     */
    void showLoading();

    /**
     * 隱藏載入狀態
     */
    void hideLoading();

}
