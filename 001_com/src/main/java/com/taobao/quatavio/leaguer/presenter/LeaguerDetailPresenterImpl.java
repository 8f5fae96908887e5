/*
 * Presenter for the member card detail. It queries the card info for a mall and passes the bind
 * flag and the whole member info to the view. On failure it shows an empty view and a toast
 * instead.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.MemberCardInfoService;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;
import com.taobao.quatavio.utils.ViewUtil;

public class LeaguerDetailPresenterImpl implements LeaguerDetailPresenter {

    private LeaguerDetailView detailView;

    public LeaguerDetailPresenterImpl(LeaguerDetailView view){
        this.detailView = view;
    }

    @Override
    public void checkBinded(long mallId) {
        MemberCardInfoService.MemberCardInfoDataRequest request = new MemberCardInfoService.MemberCardInfoDataRequest();
        request.mallId = mallId;
        // mallId is the only request field set.
        MemberCardInfoService.doQuery(request, MemberCardInfoService.MemberCardInfoData.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                // Progress ends before parsing. If data or model is null, setMainContent is not
                // called and no empty view is shown either.
                detailView.cancelProgress();
                MemberCardInfoService.MemberCardInfoData data = (MemberCardInfoService.MemberCardInfoData)parameter.getMtopBaseReturn().getData();
                if(data!=null && data.model!=null) {
                    LeaguerMemberInfo model = data.model;
                    detailView.setMainContent(model.binding, model);
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter parameter) {
                // Network errors skip super, while response failures call it first. Both then end
                // the progress, show the empty view and show the same toast.
                detailView.cancelProgress();
                detailView.showEmptyView();
                ViewUtil.showToast("网络异常");
            }

            @Override
            public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(response, mtopBaseReturn);
                detailView.cancelProgress();
                detailView.showEmptyView();
                ViewUtil.showToast("网络异常");
            }

        });
    }
}
