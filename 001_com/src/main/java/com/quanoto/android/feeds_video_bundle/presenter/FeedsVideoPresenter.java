/*
 * Requests pages of feed videos from the "mtop.mos.venus.resource.page" API, version "1.0", and
 * reports each outcome to an IFeedsVideoContract view. getData, refresh and loadMore each show
 * loading and then hand a callback to the shared getFeedsVideo, which builds the request. Every
 * callback hides loading first, so each outcome ends the loading state. The three differ only in
 * which success method receives the response, which arrives as a JSON string. Failures all go to
 * getFeedsVideoFailure. The class holds no state besides the view reference and does not track
 * requests, so overlapping calls each report on their own.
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

public class FeedsVideoPresenter {
    /**
     * Receives loading state, results and error messages; set once in the constructor and shared
     * by all three request paths.
     */
    private final IFeedsVideoContract iFeedsVideo;

    public FeedsVideoPresenter(IFeedsVideoContract iFeedsVideo) {
        this.iFeedsVideo = iFeedsVideo;
    }

    /**
     * 首次獲取數據
     *
     * @param pageNum   页码
     * @param pageSize  一屏显示多少视频
     * @param offset    偏移量
     */
    public void getData(int pageNum, int pageSize, int offset) {
        // Loading is shown before the request starts, because each of the three callbacks below
        // begins by hiding it.
        iFeedsVideo.showLoading();
        getFeedsVideo(pageNum, pageSize, offset, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                // Server-side failure: the message is read from errorInfo.errorMsg of the returned
                // result.
                iFeedsVideo.hideLoading();
                iFeedsVideo.getFeedsVideoFailure(mtopReceiveDataResult.errorInfo.errorMsg);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Error path: the message comes from the ErrorResult instead of an MTOP result,
                // but it reaches the same view method.
                iFeedsVideo.hideLoading();
                iFeedsVideo.getFeedsVideoFailure(errorResult.getMsg());
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                iFeedsVideo.hideLoading();
                // The response data object is re-serialized with fastjson, so the view gets text
                // and must parse it itself.
                String data = JSON.toJSONString(mtopReceiveDataResult.data);
                iFeedsVideo.getDataSuccess(data);
            }
        });
    }

    /**
     * 下拉刷新
     *
     * @param pageNum   页码
     * @param pageSize  一屏显示多少视频
     * @param offset    偏移量
     */
    public void refresh(int pageNum, int pageSize, int offset) {
        iFeedsVideo.showLoading();
        // Sends the same request as getData; only the success route differs, going to
        // refreshSuccess.
        getFeedsVideo(pageNum, pageSize, offset, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                iFeedsVideo.hideLoading();
                iFeedsVideo.getFeedsVideoFailure(mtopReceiveDataResult.errorInfo.errorMsg);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                iFeedsVideo.hideLoading();
                iFeedsVideo.getFeedsVideoFailure(errorResult.getMsg());
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                iFeedsVideo.hideLoading();
                String data = JSON.toJSONString(mtopReceiveDataResult.data);
                iFeedsVideo.refreshSuccess(data);
            }
        });
    }

    /**
     * 上拉加载
     *
     * @param pageNum   页码
     * @param pageSize  一屏显示多少视频
     * @param offset    偏移量
     */
    public void loadMore(int pageNum, int pageSize, int offset) {
        iFeedsVideo.showLoading();
        // Same request again; success here goes to loadMoreSuccess, so the view can tell paged
        // results from a first load or a refresh.
        getFeedsVideo(pageNum, pageSize, offset, new IMegaMTOPRequestDataEvents() {
            @Override
            public void onFailure(MTOPReceiveDataResult mtopReceiveDataResult) {
                iFeedsVideo.hideLoading();
                iFeedsVideo.getFeedsVideoFailure(mtopReceiveDataResult.errorInfo.errorMsg);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                iFeedsVideo.hideLoading();
                iFeedsVideo.getFeedsVideoFailure(errorResult.getMsg());
            }

            @Override
            public void onReceiveData(MTOPReceiveDataResult mtopReceiveDataResult) {
                iFeedsVideo.hideLoading();
                String data = JSON.toJSONString(mtopReceiveDataResult.data);
                iFeedsVideo.loadMoreSuccess(data);
            }
        });
    }

    /**
     * Shared request builder. The three ints are boxed into the data map under their own names, so
     * getData(1, 10, 0) sends {pageNum=1, pageSize=10, offset=0}.
     */
    private void getFeedsVideo(int pageNum, int pageSize, int offset, IMegaMTOPRequestDataEvents events) {
        MTOPRequestParams mtopRequestParams = MTOPRequestParams.createInstanceOrNull("mtop.mos.venus.resource.page", "1.0");
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("offset", offset);
        mtopRequestParams.data = map;
        // A fresh MegaMTOP instance is created for each request; the result comes back only
        // through the given events object.
        MegaMTOP.createInstance().requestData(mtopRequestParams, events);
    }

}
