/*
 * Presenter for the viewer side that fetches live room info by id from LiveModel and passes the
 * LiveInfo or the error text to the view from BasePresenter. It works the same way as
 * LivePresenter.getLiveInfo but uses the watch contract.
 */
package com.quanoto.android.miaojie_live_bundle.contract.presenter;

import com.quanoto.android.miaojie_live_bundle.contract.ILiveWatchContract;
import com.quanoto.android.miaojie_live_bundle.contract.ResponseCallBack;
import com.quanoto.android.miaojie_live_bundle.contract.model.LiveModel;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.utils.mvp.BasePresenter;

public class LiveWatchPresenter extends BasePresenter<ILiveWatchContract.IView> implements ILiveWatchContract.IPresenter{
    private final LiveModel mLiveModel = new LiveModel();

    @Override
    public void getLiveInfo(String liveId) {
        mLiveModel.getLiveInfo(getActivity(), liveId, new ResponseCallBack<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {
                getView().getLiveInfoSuccess(liveInfo);
            }

            @Override
            public void onError(String code) {
                // The error code here and the failure message below both reach the view through
                // getLiveInfoFailed.
                getView().getLiveInfoFailed(code);
            }

            @Override
            public void onFailure(String msg) {
                getView().getLiveInfoFailed(msg);
            }
        });
    }
}
