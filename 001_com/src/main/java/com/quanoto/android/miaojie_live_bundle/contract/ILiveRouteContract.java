/*
 * Callbacks for fetching live details, where success and failure each pass only text.
 */
package com.quanoto.android.miaojie_live_bundle.contract;

public interface ILiveRouteContract {
    void getLiveDetailSuccess(String msg);

    void getLiveDetailFailure(String msg);

    void showLoading();

    void hideLoading();
}
