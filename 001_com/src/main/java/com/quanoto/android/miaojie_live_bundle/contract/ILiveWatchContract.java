/*
 * MVP contract for the audience side: the presenter fetches live info by id, and the view receives
 * either a LiveInfo or a failure reason.
 */
package com.quanoto.android.miaojie_live_bundle.contract;

import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.utils.mvp.BaseContract;

public interface ILiveWatchContract extends BaseContract {

    interface IView extends BaseContract.View {

        //获取直播间信息成功
        void getLiveInfoSuccess(LiveInfo liveInfo);

        //获取直播间信息失败
        void getLiveInfoFailed(String reason);
    }

    interface IPresenter extends BaseContract.Presenter {

        //获取直播信息
        void getLiveInfo(String liveId);
    }
}
