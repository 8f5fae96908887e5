/*
 * Callbacks for the live square, where success passes raw bizData and failure passes a code.
 */
package com.quanoto.android.miaojie_live_bundle.contract;

public interface ILiveSquareContract {
    void getLiveSquareFailure(String failureCode);

    void getLiveSquareSuccess(String bizData);

    void hideLoading();

    void showLoading();
}
