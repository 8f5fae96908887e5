/*
 * Queries a mall's rights snapshot using the given mall id and the binding and used-card flags,
 * and passes the result to the not-bound view. The request goes out through
 * POIRightsService.doQuerySnapshot with POIRightsSnapshotsData as the expected response class. The
 * success callback updates the list, and the completion hook hides the progress indicator. The
 * view is held by a strong reference for the presenter's whole life.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LeaguerNotBindedPresenterImpl implements LeaguerNotBindedPresenter{
    private LeaguerNotBindedView notBindedView;

    public LeaguerNotBindedPresenterImpl(LeaguerNotBindedView notBindedView) {
        this.notBindedView = notBindedView;
    }

    @Override
    public void loadList(long mallId, boolean binding, boolean usedCard) {


        POIRightsService.POIRightsRequest poiRightsRequest = new POIRightsService.POIRightsRequest();

        poiRightsRequest.mallId = mallId;
        poiRightsRequest.binding = binding;
        poiRightsRequest.usedCard = usedCard;


        POIRightsService.doQuerySnapshot(poiRightsRequest, POIRightsService.POIRightsSnapshotsData.class, new CallBack(null){
            @Override
            public void callBack(ResponseParameter parameter) {

                // The cast depends on the response class passed to doQuerySnapshot above.
                final POIRightsService.POIRightsSnapshotsData mtopPOIRightsListBeanContent = (POIRightsService.POIRightsSnapshotsData) parameter.getMtopBaseReturn().getData();
                // If the data or its model is null, no view call is made and the list keeps its
                // current content.
                if(mtopPOIRightsListBeanContent != null && mtopPOIRightsListBeanContent.model != null){

                    notBindedView.updateListView(mtopPOIRightsListBeanContent.model);
                }

            }


            @Override
            public void onRequestComplete(RemoteContext context, Map<String, Object> paramsMap, MtopResponse sucResponse) {
                // The base completion handling runs first, and only then is the progress indicator
                // hidden.
                super.onRequestComplete(context, paramsMap, sucResponse);
                notBindedView.cancelProgress();
            }
        });



    }
}
