/*
 * Presenter that loads a mall's rights through POIRightsService.doQueryInstance and gives the
 * model to the view. The progress indicator is cancelled on success, on network error and on
 * response failure.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;

public class LeaguerAllRightsPresenterImpl implements LeaguerAllRightsPresenter {

    private LeaguerAllRightsView allRightsView;
    public LeaguerAllRightsPresenterImpl(LeaguerAllRightsView allRightsView) {
        this.allRightsView = allRightsView;
    }

    @Override
    public void loadList(long mallId, boolean binded, boolean canUse) {
        POIRightsService.POIRightsRequest request = new POIRightsService.POIRightsRequest();
        request.mallId = mallId;
        // binded and canUse become the request's binding and usedCard flags, sent as given.
        request.binding = binded;
        request.usedCard = canUse;
        POIRightsService.doQueryInstance(request, POIRightsService.POIRightsSnapshotsData.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                // Cancelled before the data is read, so the progress ends even when the response
                // has no data or model. In that case the list is left as it was.
                allRightsView.cancelProgress();
                POIRightsService.POIRightsSnapshotsData data = (POIRightsService.POIRightsSnapshotsData) parameter.getMtopBaseReturn().getData();
                if(data !=null && data.model!=null)
                    allRightsView.updateListView(data.model);

            }

            @Override
            public void onNetWorkError(ResponseParameter parameter) {
                super.onNetWorkError(parameter);
                // Default CallBack handling runs first, then the progress is cancelled.
                allRightsView.cancelProgress();
            }

            @Override
            public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(response, mtopBaseReturn);
                allRightsView.cancelProgress();
            }
        });

    }
}
