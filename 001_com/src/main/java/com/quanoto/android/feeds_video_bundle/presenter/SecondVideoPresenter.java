/*
 * Fetches a secondary page of videos from "mtop.mos.venus.resource.secondarypage", version "1.0".
 * Loading is shown before the request and hidden in every callback. The result then goes to
 * ISecondVideoContract, as a JSON string on success or as an error message on failure.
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

public class SecondVideoPresenter {

    private final ISecondVideoContract iSecondVideo;

    public SecondVideoPresenter(ISecondVideoContract iSecondVideo) {
        this.iSecondVideo = iSecondVideo;
    }

    /**
     * All nine arguments go into the request map under their own parameter names. Strings are
     * stored as given, null included, since HashMap accepts null values. For example, pageNum 2,
     * pageSize 10 and offset 20 send those three as Integers next to the six string fields.
     */
    public void getFeedsVideo(final int pageNum, final int pageSize, final int offset, final String resourceId, final String itemId, final String tabTagId, final String type, final String isGuessLike, String topResource) {
        iSecondVideo.showLoading();
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.venus.resource.secondarypage", "1.0");
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("offset", offset);
        map.put("resourceId", resourceId);
        map.put("itemId", itemId);
        map.put("tabTagId", tabTagId);
        map.put("type", type);
        map.put("isGuessLike", isGuessLike);
        map.put("topResource", topResource);
        mtopRequestParams.data = map;
        // Each of the three callbacks hides loading before it reports, so the view never stays in
        // a loading state after a response.
        MegaMTOP.createInstance().requestData(mtopRequestParams, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                iSecondVideo.hideLoading();
                iSecondVideo.getSecondVideoFailure(mtopReceiveDataResult.errorInfo.errorMsg);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                iSecondVideo.hideLoading();
                iSecondVideo.getSecondVideoFailure(errorResult.getMsg());

            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                iSecondVideo.hideLoading();
                // The data is turned back into a JSON string for the view to parse.
                String data = JSON.toJSONString(mtopReceiveDataResult.data);
                iSecondVideo.getSecondVideoSuccess(data);
            }
        });
    }
}
