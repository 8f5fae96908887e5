/*
 * Presenter for parking rights detail. It requests the detail for a mall and a channel from
 * ParkingPrivilegesDetailService and gives the response model to the view. Progress is cancelled
 * in onRequestComplete.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.leaguer.business.datamanager.ParkingPrivilegesDetailService;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LeaguerParkCarRightsDetailPresenterImpl implements LeaguerParkCarRightsDetailPresenter {

    private LeaguerParkCarRightsDetailView leaguerParkCarRightsDetailView;

    public LeaguerParkCarRightsDetailPresenterImpl(LeaguerParkCarRightsDetailView leaguerParkCarRightsDetailView) {
        this.leaguerParkCarRightsDetailView = leaguerParkCarRightsDetailView;
    }

    @Override
    public void loadRightsDetail(long mallId, String channel) {
        ParkingPrivilegesDetailService.ParkingPrivilegesDetailRequest request = new ParkingPrivilegesDetailService.ParkingPrivilegesDetailRequest();
        // channel and mallId are the only request fields set.
        request.channel = channel;
        request.mallId = mallId;
        ParkingPrivilegesDetailService.doQuery(request, ParkingPrivilegesDetailService.ParkingPrivilegesDetailResponse.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                ParkingPrivilegesDetailService.ParkingPrivilegesDetailResponse response = (ParkingPrivilegesDetailService.ParkingPrivilegesDetailResponse) parameter.getMtopBaseReturn().getData();
                // Unlike the other presenters, this passes the model to updateViews with no null
                // check, so this path relies on getData returning a response object.
                leaguerParkCarRightsDetailView.updateViews(response.model);
            }

            @Override
            public void onRequestComplete(RemoteContext remoteContext, Map<String, Object> modelHashMap, MtopResponse response) {
                // The base handling runs before the progress is cancelled. No success or failure
                // callback cancels it, so this is the only place it happens.
                super.onRequestComplete(remoteContext, modelHashMap, response);
                leaguerParkCarRightsDetailView.cancelProgress();
            }
        });
    }

}
