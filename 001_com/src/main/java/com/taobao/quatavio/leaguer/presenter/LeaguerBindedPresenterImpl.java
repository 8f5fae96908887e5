/*
 * Presenter for the bound state. It requests rights snapshots through
 * POIRightsService.doQuerySnapshot with the mall id and two flags. It then shows the model, or
 * only cancels the progress on failure.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;

public class LeaguerBindedPresenterImpl implements LeaguerBindedPresenter {

    private LeaguerBindedView bindedView;

    public LeaguerBindedPresenterImpl(LeaguerBindedView bindedView){
        this.bindedView = bindedView;
    }

    @Override
    public void loadList(long mallId, boolean binded, boolean canUse) {
        POIRightsService.POIRightsRequest request = new POIRightsService.POIRightsRequest();
        request.mallId = mallId;
        request.binding = binded;
        request.usedCard = canUse;
        // Same request as in LeaguerAllRightsPresenterImpl, but sent through doQuerySnapshot
        // instead of doQueryInstance.
        POIRightsService.doQuerySnapshot(request, POIRightsService.POIRightsSnapshotsData.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                // Progress is cancelled first, so it ends whether or not the response carries a
                // model; a missing model leaves the list untouched.
                bindedView.cancelProgress();
                POIRightsService.POIRightsSnapshotsData data = (POIRightsService.POIRightsSnapshotsData)parameter.getMtopBaseReturn().getData();
                if(data!=null && data.model!=null)
                    bindedView.updateListView(data.model);
            }

            @Override
            public void onNetWorkError(ResponseParameter parameter) {
                // super runs the default error handling before the view's progress is cancelled.
                super.onNetWorkError(parameter);
                bindedView.cancelProgress();

            }

            @Override
            public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(response, mtopBaseReturn);
                bindedView.cancelProgress();
            }
        });

    }

    @Override
    public void getMemberCode() {

    }

}
