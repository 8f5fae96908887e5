/*
 * Presenter for a live room that asks LiveModel for room info or to start a broadcast and sends
 * each result to the view from BasePresenter. Every model call gets getActivity() as its context.
 * The two error paths of ResponseCallBack, onError with a code and onFailure with a message, reach
 * the same failure method on the view, so the view only sees a string.
 */
package com.quanoto.android.miaojie_live_bundle.contract.presenter;

import com.quanoto.android.miaojie_live_bundle.contract.ILiveContract;
import com.quanoto.android.miaojie_live_bundle.contract.ResponseCallBack;
import com.quanoto.android.miaojie_live_bundle.contract.model.LiveModel;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.model.RoomInfoRequestBean;
import com.quanoto.android.utils.mvp.BasePresenter;

public class LivePresenter extends BasePresenter<ILiveContract.IView> implements ILiveContract.IPresenter{
    /**
     * One model instance per presenter, shared by both requests.
     */
    private final LiveModel mLiveModel = new LiveModel();

    @Override
    public void getLiveInfo(String liveId) {
        // No loading indicator is shown around this lookup.
        mLiveModel.getLiveInfo(getActivity(), liveId, new ResponseCallBack<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {
                getView().getLiveInfoSuccess(liveInfo);
            }

            @Override
            public void onError(String code) {
                getView().getLiveInfoFailed(code);
            }

            @Override
            public void onFailure(String msg) {
                getView().getLiveInfoFailed(msg);
            }
        });
    }

    @Override
    public void startLive(String liveId, RoomInfoRequestBean bean) {
        // startLive wraps its request in showLoading; each callback reports its result first and
        // calls hideLoading after.
        getView().showLoading();
        mLiveModel.startLive(getActivity(), liveId, bean, new ResponseCallBack<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {
                getView().startLiveSuccess(liveInfo);
                getView().hideLoading();
            }

            @Override
            public void onError(String code) {
                getView().startLiveFailed(code);
                getView().hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                getView().startLiveFailed(msg);
                getView().hideLoading();
            }
        });
    }
}
