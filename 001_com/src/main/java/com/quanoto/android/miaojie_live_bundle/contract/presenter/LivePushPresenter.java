/*
 * Presenter for the broadcasting screen that asks LiveModel to suspend or stop a live stream by
 * id. It sends the Boolean result or the error text to the view from BasePresenter. As in the
 * other ResponseCallBack presenters, the code from onError and the message from onFailure go to
 * the same failed method. Neither call shows a loading state.
 */
package com.quanoto.android.miaojie_live_bundle.contract.presenter;

import com.quanoto.android.miaojie_live_bundle.contract.ILivePushContract;
import com.quanoto.android.miaojie_live_bundle.contract.ResponseCallBack;
import com.quanoto.android.miaojie_live_bundle.contract.model.LiveModel;
import com.quanoto.android.miaojie_live_bundle.contract.model.UserModel;
import com.quanoto.android.utils.mvp.BasePresenter;

public class LivePushPresenter extends BasePresenter<ILivePushContract.IView> implements ILivePushContract.IPresenter{
    private final LiveModel mLiveModel = new LiveModel();
    private final UserModel mUserModel = new UserModel();

    @Override
    public void suspendLive(String liveId) {
        mLiveModel.suspendLive(getActivity(), liveId, new ResponseCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The Boolean from the model is passed on unchanged, so the view decides what a
                // false result means.
                getView().suspendLiveSuccess(aBoolean);
            }

            @Override
            public void onError(String code) {
                getView().suspendLiveFailed(code);
            }

            @Override
            public void onFailure(String msg) {
                getView().suspendLiveFailed(msg);
            }
        });
    }

    @Override
    public void stopLive(String liveId) {
        // Same callback pattern as suspendLive, but the results reach the view's stop methods.
        mLiveModel.stopLive(getActivity(), liveId, new ResponseCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                getView().stopLiveSuccess(aBoolean);
            }

            @Override
            public void onError(String code) {
                getView().stopLiveFailed(code);
            }

            @Override
            public void onFailure(String msg) {
                getView().stopLiveFailed(msg);
            }
        });
    }
}
