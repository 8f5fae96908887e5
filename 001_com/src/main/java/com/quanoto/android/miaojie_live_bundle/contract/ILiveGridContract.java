/*
 * Callbacks for a live grid list, where refresh and load-more both deliver raw bizData text.
 */
package com.quanoto.android.miaojie_live_bundle.contract;

public interface ILiveGridContract {
    void getLiveGridFailure(String msg);

    void hideLoading();

    void loadMoreSuccess(String bizData);

    void refreshSuccess(String bizData);

    void showLoading();
}
