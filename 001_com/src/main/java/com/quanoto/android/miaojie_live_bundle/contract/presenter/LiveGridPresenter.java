/*
 * Fetches one page of a tabbed live-stream grid with a MegaMTOP request and reports the outcome to
 * the view contract passed to the constructor. refresh and loadMore both build their request
 * through the private getLiveGrid from a tab id, page number and page size. They differ only in
 * the listener they pass and in which success method of the view gets the result. Every callback
 * calls hideLoading on the view first, then passes either the response data as a fastjson JSON
 * string or an error message.
 */
package com.quanoto.android.miaojie_live_bundle.contract.presenter;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.MTOPReceiveDataResult;
import com.quanoto.android.abilityidl.ability.MTOPRequestParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP;
import com.quanoto.android.miaojie_live_bundle.contract.ILiveGridContract;

import java.util.HashMap;
import java.util.Map;

public class LiveGridPresenter {
    /**
     * The view that gets loading state and results; it is set once in the constructor and used
     * from inside the request callbacks.
     */
    private final ILiveGridContract iLiveGrid;
    public LiveGridPresenter(ILiveGridContract view) {
        iLiveGrid = view;
    }

    /**
     * showLoading is called before the request is sent, and each of the three callbacks below ends
     * that state with hideLoading before it reports.
     */
    public void refresh(int tabTagId, int pageNum, int pageSize) {
        iLiveGrid.showLoading();
        getLiveGrid(tabTagId, pageNum, pageSize, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onFailure(MTOPReceiveDataResult mTOPReceiveDataResult) {
                iLiveGrid.hideLoading();
                // When errorInfo is absent the view is given a null message, and this line does
                // not throw.
                iLiveGrid.getLiveGridFailure(mTOPReceiveDataResult.errorInfo != null ? mTOPReceiveDataResult.errorInfo.errorMsg : null);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                iLiveGrid.hideLoading();
                iLiveGrid.getLiveGridFailure(errorResult.getMsg());
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mTOPReceiveDataResult) {
                iLiveGrid.hideLoading();
                // The data field is serialized back to text, so the view gets a JSON string and
                // parses it itself.
                String content = JSON.toJSONString(mTOPReceiveDataResult.data);
                iLiveGrid.refreshSuccess(content);
            }
        });
    }

    /**
     * Unlike refresh, this does not call showLoading first; success goes to loadMoreSuccess
     * instead of refreshSuccess, so the view can tell the two kinds of page apart.
     */
    public void loadMore(int tabTagId, int pageNum, int pageSize) {
        getLiveGrid(tabTagId, pageNum, pageSize, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onFailure(MTOPReceiveDataResult mTOPReceiveDataResult) {
                iLiveGrid.hideLoading();
                iLiveGrid.getLiveGridFailure(mTOPReceiveDataResult.errorInfo != null ? mTOPReceiveDataResult.errorInfo.errorMsg : null);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                iLiveGrid.hideLoading();
                iLiveGrid.getLiveGridFailure(errorResult.getMsg());
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mTOPReceiveDataResult) {
                iLiveGrid.hideLoading();
                String content = JSON.toJSONString(mTOPReceiveDataResult.data);
                iLiveGrid.loadMoreSuccess(content);
            }
        });
    }

    /**
     * Puts the three ints into the request data map as boxed Integers; for example tab 3, page 2,
     * size 20 gives {tabTagId=3, pageNum=2, pageSize=20}. The map then replaces the params' data,
     * and the request is sent with the caller's listener.
     */
    private void getLiveGrid(int tabTagId, int pageNum, int pageSize, IMegaMTOPRequestDataEvents events) {

        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.venus.live.square.tabtag.list", "1.0");
        Map<String, Object> data = new HashMap<>();
        data.put("tabTagId", tabTagId);
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        mtopRequestParams.data = data;
        MegaMTOP.createInstance().requestData(mtopRequestParams, events);
    }
}
