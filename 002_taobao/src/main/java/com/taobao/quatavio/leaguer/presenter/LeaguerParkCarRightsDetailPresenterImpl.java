/*
 * Loads the parking rights detail for a mall and channel and shows it in the view. The presenter
 * fills a ParkingPrivilegesDetailRequest and sends it through
 * ParkingPrivilegesDetailService.doQuery, expecting a ParkingPrivilegesDetailResponse. The success
 * callback passes the response model to updateViews. The completion hook cancels the progress
 * indicator. The view is held strongly.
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


        ParkingPrivilegesDetailService.ParkingPrivilegesDetailRequest detailParameter = new ParkingPrivilegesDetailService.ParkingPrivilegesDetailRequest();
        detailParameter.channel = channel;
        detailParameter.mallId = mallId;

        ParkingPrivilegesDetailService.doQuery(detailParameter, ParkingPrivilegesDetailService.ParkingPrivilegesDetailResponse.class, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                // The cast depends on the response class passed to doQuery.
                final ParkingPrivilegesDetailService.ParkingPrivilegesDetailResponse data = (ParkingPrivilegesDetailService.ParkingPrivilegesDetailResponse) parameter.getMtopBaseReturn().getData();


                // The model is passed without a null check, so updateViews receives whatever the
                // response carries.
                leaguerParkCarRightsDetailView.updateViews(data.model);
            }

            @Override
            public void onRequestComplete(RemoteContext context, Map<String, Object> paramsMap, MtopResponse sucResponse) {
                // The base completion handling runs before the progress indicator is cancelled.
                super.onRequestComplete(context, paramsMap, sucResponse);
                leaguerParkCarRightsDetailView.cancelProgress();
            }
        });
    }
}
