/*
 * Presenter for a paged list of rights snapshots. It asks whether the member card for a mall is
 * bound, and it loads one page of snapshots. Each result goes to the view stored at construction,
 * and only through the CallBack overrides below.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.AllDPlusRightsSnapshotsService;
import com.taobao.quatavio.leaguer.business.datamanager.MemberCardInfoService;
import com.taobao.quatavio.utils.ViewUtil;

public class LeaguerAllDailyPresenterImpl implements LeaguerAllDailyPresenter {

    private LeaguerAllDailyView allDailyView;

    public LeaguerAllDailyPresenterImpl(LeaguerAllDailyView allDailyView){
        this.allDailyView = allDailyView;
    }

    @Override
    public void checkBindStatus(long mallId) {
        MemberCardInfoService.MemberCardInfoDataRequest request = new MemberCardInfoService.MemberCardInfoDataRequest();
        request.mallId = mallId;
        MemberCardInfoService.doQuery(request, MemberCardInfoService.MemberCardInfoData.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                MemberCardInfoService.MemberCardInfoData data = (MemberCardInfoService.MemberCardInfoData) parameter.getMtopBaseReturn().getData();
                // binding is passed as 1 when bound and 0 otherwise. With no data or model, the
                // view is not called at all and gets no status.
                if(data!=null && data.model!=null)
                    allDailyView.onCheckBindStatuSuccess(data.model.binding?1:0);
            }

            @Override
            public void onNetWorkError(ResponseParameter parameter) {
                // Network errors skip the default CallBack handling and only show the toast,
                // unlike loadList, which calls super first.
                ViewUtil.showToast("网络异常");
            }

            @Override
            public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(response, mtopBaseReturn);
                ViewUtil.showToast("网络异常");
            }
        });
    }

    @Override
    public void loadList(long mallId, int pageSize, int pageIndex) {
        AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsRequest request = new AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsRequest();
        request.mallId = mallId;
        request.pageSize = pageSize;
        // pageIndex is sent as pageNo unchanged, so the caller chooses the numbering base.
        request.pageNo = pageIndex;
        AllDPlusRightsSnapshotsService.doQuery(request, AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData data = (AllDPlusRightsSnapshotsService.AllDPlusRightsSnapshotsData) parameter.getMtopBaseReturn().getData();
                // data is forwarded without a null check, so updateListView must accept null.
                // Progress is not cancelled on this path, only in the two failure callbacks below.
                allDailyView.updateListView(data);
            }

            @Override
            public void onNetWorkError(ResponseParameter parameter) {
                // Network errors and response failures both cancel the progress after the
                // default CallBack handling.
                super.onNetWorkError(parameter);
                allDailyView.cancelProgress();
            }

            @Override
            public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(response, mtopBaseReturn);
                allDailyView.cancelProgress();
            }
        });
    }
}
