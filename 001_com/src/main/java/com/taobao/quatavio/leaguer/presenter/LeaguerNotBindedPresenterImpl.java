/*
 * Presenter for the unbound state. It requests rights snapshots through doQuerySnapshot and shows
 * the model when present. It cancels the progress in onRequestComplete rather than in the success
 * or failure callbacks.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.leaguer.business.datamanager.POIRightsService;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LeaguerNotBindedPresenterImpl implements LeaguerNotBindedPresenter {

    private LeaguerNotBindedView notBindedView;

    public LeaguerNotBindedPresenterImpl(LeaguerNotBindedView notBindedView){
        this.notBindedView = notBindedView;
    }

    @Override
    public void loadList(long mallId, boolean binded, boolean canUse) {
        POIRightsService.POIRightsRequest request = new POIRightsService.POIRightsRequest();
        request.mallId = mallId;
        // binded and canUse are sent as the binding and usedCard flags.
        request.binding = binded;
        request.usedCard = canUse;
        // No failure callbacks are overridden, so errors get only the default CallBack handling.
        POIRightsService.doQuerySnapshot(request, POIRightsService.POIRightsSnapshotsData.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                POIRightsService.POIRightsSnapshotsData data = (POIRightsService.POIRightsSnapshotsData)parameter.getMtopBaseReturn().getData();
                // A null data or model skips the update and leaves the current list.
                if(data!=null && data.model!=null)
                    notBindedView.updateListView(data.model);
            }

            @Override
            public void onRequestComplete(RemoteContext remoteContext, Map<String, Object> modelHashMap, MtopResponse response) {
                // super runs first, so the base completion handling comes before the progress is
                // cancelled.
                super.onRequestComplete(remoteContext, modelHashMap, response);
                notBindedView.cancelProgress();
            }
        });
    }
}
