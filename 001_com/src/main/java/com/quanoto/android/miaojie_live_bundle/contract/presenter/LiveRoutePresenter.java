/*
 * Loads the details of one live session by id through MegaMTOP and reports the result to the view
 * contract passed to the constructor. showLoading is called before the request. Every callback
 * calls hideLoading first, then passes either the response data as a JSON string or an error
 * message to the view.
 */
package com.quanoto.android.miaojie_live_bundle.contract.presenter;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_live_bundle.contract.ILiveRouteContract;

import java.util.HashMap;
import java.util.Map;

public class LiveRoutePresenter {
    private final ILiveRouteContract iLiveRoute;
    public LiveRoutePresenter(ILiveRouteContract view) {
        iLiveRoute = view;
    }

    public void getLiveDetail(String liveId) {
        iLiveRoute.showLoading();
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mmtop.alibaba.mos.live.yun.manage.liveInfo", "1.0");
        Map<String, Object> data = new HashMap<>();
        // The request body holds only liveId, in a new map that replaces the params' data.
        data.put("liveId", liveId);
        mtopRequestParams.data = data;
        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onFailure(MTOPReceiveDataResult mTOPReceiveDataResult) {
                iLiveRoute.hideLoading();
                iLiveRoute.getLiveDetailFailure(mTOPReceiveDataResult.errorInfo.errorMsg);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                iLiveRoute.hideLoading();
                // Both error callbacks end in getLiveDetailFailure, so the view gets only the
                // message text and not which path failed.
                iLiveRoute.getLiveDetailFailure(errorResult.getMsg());
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mTOPReceiveDataResult) {
                iLiveRoute.hideLoading();
                // msg holds the response data serialized to JSON, and it is passed to the view as
                // the success payload.
                String msg = JSON.toJSONString(mTOPReceiveDataResult.data);
                iLiveRoute.getLiveDetailSuccess(msg);
            }
        });
    }
}
