/*
 * MVP contract for opening and loading a live room. The presenter takes startLive and getLiveInfo
 * requests, and the view gets back a LiveInfo on success or a reason string on failure.
 */
package com.quanoto.android.miaojie_live_bundle.contract;

import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.model.RoomInfoRequestBean;
import com.quanoto.android.utils.mvp.BaseContract;

public interface ILiveContract extends BaseContract {

    interface IView extends BaseContract.View {

        //开播成功后
        void startLiveSuccess(LiveInfo liveInfo);

        /**
         * Failure counterpart of startLiveSuccess, which carries only a text reason and no
         * LiveInfo.
         */
        void startLiveFailed(String reason);

        //获取直播房间详情成功
        void getLiveInfoSuccess(LiveInfo liveInfo);

        //获取直播信息失败
        void getLiveInfoFailed(String reason);

        //请求中显示加载
        void showLoading();

        void hideLoading();
    }

    interface IPresenter extends BaseContract.Presenter {

        //开播
        void startLive(String liveId, RoomInfoRequestBean bean);

        //获取直播房间详情
        void getLiveInfo(String liveId);
    }
}
