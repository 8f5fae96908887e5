/*
 * Contract for an anchor's push session: the presenter suspends or stops a live by its id, and the
 * view gets a boolean result or a failure reason.
 */
package com.quanoto.android.miaojie_live_bundle.contract;

import com.quanoto.android.utils.mvp.BaseContract;

/**
 * 直播推流契约
 */
public interface ILivePushContract {
    interface IView extends BaseContract.View {

        void suspendLiveSuccess(boolean isSuspend);

        void suspendLiveFailed(String reason);

        void stopLiveSuccess(boolean isStop);

        void stopLiveFailed(String reason);
    }

    interface IPresenter extends BaseContract.Presenter {

        //暂停直播
        void suspendLive(String liveId);

        //结束直播
        void stopLive(String liveId);
    }
}
