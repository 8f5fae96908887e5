/*
 * Fetches barrage data for a video item from "mtop.mos.venus.resource.barrage", version "1.0". It
 * reports the result to IVideoBarrageContract as a JSON string or an error message, and it has no
 * loading state.
 */
package com.quanoto.android.feeds_video_bundle.presenter;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;

import java.util.HashMap;
import java.util.Map;

public class VideoBarragePresenter {

    private final IVideoBarrageContract iVideoBarrage;

    public VideoBarragePresenter(IVideoBarrageContract iVideoBarrage) {
        this.iVideoBarrage = iVideoBarrage;
    }

    public void getVideoBarrage(String pageId, String itemId) {
        MTOPRequestParams requestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.venus.resource.barrage", "1.0");
        Map<String, Object> map = new HashMap<>();
        // The single itemId string is sent as the value of the plural key "itemIds".
        map.put("itemIds", itemId);
        requestParams.data = map;
        // Both failure callbacks report to the same view method: onError takes
        // ErrorResult.getMsg(), and onFailure takes errorInfo.errorMsg.
        MegaMTOP.createInstance().requestData(requestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onError(ErrorResult errorResult) {
                iVideoBarrage.getVideoBarrageFailure(errorResult.getMsg());
            }

            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                iVideoBarrage.getVideoBarrageFailure(mtopReceiveDataResult.errorInfo.errorMsg);
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                String data = JSON.toJSONString(mtopReceiveDataResult.data);
                iVideoBarrage.getVideoBarrageSuccess(data);
            }
        });

    }
}
