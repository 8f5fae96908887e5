/*
 * Loads the live square home page with a single MegaMTOP request that adds no request data, and
 * reports the result to the view passed to the constructor. It uses the same sequence as the other
 * MTOP presenters: showLoading, then in each callback hideLoading followed by either the
 * JSON-serialized data or an error message.
 */
package com.quanoto.android.miaojie_live_bundle.contract.presenter;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_live_bundle.contract.ILiveSquareContract;

public class LiveSquarePresenter{
    private final ILiveSquareContract iLiveSquare;
    public LiveSquarePresenter(ILiveSquareContract view) {
        iLiveSquare = view;
    }

    public void getLiveSquare() {
        iLiveSquare.showLoading();
        // No parameters are added; the params object is sent as created.
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.venus.live.square.homepage", "1.0");
        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onFailure(MTOPReceiveDataResult mTOPReceiveDataResult) {
                iLiveSquare.hideLoading();
                iLiveSquare.getLiveSquareFailure(mTOPReceiveDataResult.errorInfo.errorMsg);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                iLiveSquare.hideLoading();
                iLiveSquare.getLiveSquareFailure(errorResult.getMsg());
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mTOPReceiveDataResult) {
                iLiveSquare.hideLoading();
                // The view gets the data as JSON text and parses it itself.
                String content = JSON.toJSONString(mTOPReceiveDataResult.data);
                iLiveSquare.getLiveSquareSuccess(content);
            }
        });
    }

}
