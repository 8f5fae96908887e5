/*
 * Fetches feed items over the network, either page by page for a list or as a single inserted
 * entry, converts the JSON data with DataConvertUtil and hands the models to callbacks on the main
 * thread. perLoadListData and refreshData share pageNumber and the inLoading flag, so a list load
 * is refused while another runs, and refreshData restarts paging from 1. mApiID tracks the latest
 * list request so refreshData and onDestory can cancel it. After onDestory the handler is null, so
 * responses that arrive later are dropped without calling back.
 */
package com.taobao.quatavio.widget.ugc;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.QueryUgcDeatilRequest;
import com.taobao.quatavio.business.UgcGetRequest;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.widget.utils.DataConvertUtil;

import java.util.List;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class UgcDefaultPerloader implements IUgcDataPreload {
    Handler handler = new Handler(Looper.getMainLooper());

    private volatile boolean inLoading = false;
    private volatile boolean mDestoryed = false;
    /**
     * Page requested by the next getData call; starts at 1 and advances after every list response,
     * whether or not it succeeded.
     */
    private int pageNumber = 1;
    private ApiID mApiID = null;

    /**
     * Sends one list request for the current pageNumber with the given offset and keeps its ApiID
     * for cancelling. On the main thread the callback gets isError false and the converted models
     * only when the call succeeded and its data array is non-empty; an API failure, an empty array
     * or any exception while reading data, such as a missing data key, ends in isError true with a
     * null list.
     */
    private void getData(int offsetValue, final IFetchDataCallback callBack) {
        UgcGetRequest ugcGetRequest = new UgcGetRequest();
        ugcGetRequest.setPageNum(pageNumber);
        ugcGetRequest.setOffset(offsetValue);
       mApiID = Mtop.instance(Mtop.Id.INNER, CommonApplication.sApp, Constant.TTID)
                .build(ugcGetRequest, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        // local copy: onDestory may clear the field concurrently
                        Handler handler = UgcDefaultPerloader.this.handler;
                        // A null handler means onDestory already ran, so the callback is never
                        // invoked.
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MtopResponse response = mtopFinishEvent.getMtopResponse();
                                if (response.isApiSuccess()) {
                                    try {
                                        JSONArray object = JSON.parseArray(response.getDataJsonObject().getJSONArray("data").toString());
                                        if(object!= null && object.size() > 0){
                                            if(callBack != null){
                                                List<UgcDataModel> models = DataConvertUtil.dataConvert(object);
                                                callBack.onFetchFinish(false,models);
                                                // Returning here keeps the failure call below from
                                                // also firing.
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if(callBack != null){
                                    callBack.onFetchFinish(true, null);
                                }
                            }
                        });
                    }
                }).asyncRequest();
    }

    /**
     * Builds a detail query for one item, adding the current latitude and longitude from
     * LocationUtils, and reports through the same success and failure rules as getData but with a
     * single data object instead of an array. Its ApiID is not kept, so neither refreshData nor
     * onDestory cancels it.
     */
    private void getInsertData(String itemId, String resourceId, final IFetchDataCallback callBack){
        QueryUgcDeatilRequest request = new QueryUgcDeatilRequest();
        request.setItemIds(itemId);
        request.setLatitude(LocationUtils.getLat());
        request.setLongitude(LocationUtils.getLng());
        request.setResourceId(resourceId);

        Mtop.instance(Mtop.Id.INNER, CommonApplication.sApp, Constant.TTID)
                .build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        // local copy: onDestory may clear the field concurrently
                        Handler handler = UgcDefaultPerloader.this.handler;
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MtopResponse response = mtopFinishEvent.getMtopResponse();
                                if (response.isApiSuccess()) {
                                    try {
                                        JSONObject object = JSON.parseObject(response.getDataJsonObject().getJSONObject("data").toString());
                                        if(object != null){
                                            if(callBack != null){
                                                List<UgcDataModel> dataModelList = DataConvertUtil.dataConvert(object);
                                                callBack.onFetchFinish(false, dataModelList);
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if(callBack != null){
                                    callBack.onFetchFinish(true, null);
                                }
                            }
                        });
                    }
                }
        ).asyncRequest();

    }

    @Override
    public void insertData(String itemId, String resourceId, final IUgcDataInsertCallBack callBack) {
        // Success is reported only for a non-empty list; a null or empty list, including the
        // isError case, goes to onInsertloadError.
        getInsertData(itemId, resourceId, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> list) {
                if(callBack != null && list != null && list.size() > 0){
                    callBack.onInsertSuccess(list);
                }else {
                    if(callBack != null){
                        callBack.onInsertloadError();
                    }
                }
            }
        });
    }

    @Override
    public boolean loadingBusy() {
        return inLoading || mDestoryed;
    }

    @Override
    public void onDestory() {
        mDestoryed = true;
        // Clearing handler makes any response that arrives later return early in its listener
        // instead of posting to the main thread.
        handler = null;
        if (mApiID != null) {
            mApiID.cancelApiCall();
            mApiID = null;
        }
    }

    @Override
    public void perLoadListData(int countValue, final IUgcDataPreloadCallBack callBack) {

        // Skips the call entirely, without notifying callBack, while another list load runs or
        // after onDestory.
        if (loadingBusy()) {
            return;
        }
        inLoading = true;

        getData(countValue, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> list) {
                inLoading = false;
                // pageNumber advances on failure too, so if page 3 fails the next call asks for
                // page 4.
                pageNumber++;
                if(callBack != null && list != null && list.size() > 0){
                    callBack.onPerloadSuccess(list);
                }else {
                    if(callBack != null){
                        callBack.onPerloadError();
                    }
                }
            }
        });
    }

    @Override
    public void refreshData(int countValue, final IUgcDataRefreshCallback callBack) {
        // Unlike perLoadListData this does not check loadingBusy; it cancels any list request
        // still in flight and restarts at page 1, which becomes 2 once the response arrives, so
        // the next perLoadListData continues from page 2.
        inLoading = true;
        pageNumber = 1;
        if (mApiID != null) {
            mApiID.cancelApiCall();
            mApiID = null;
        }
        getData(countValue, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> list) {
                inLoading = false;
                pageNumber++;
                if(callBack != null){
                    if(list != null && list.size() > 0){
                        callBack.onRefreshSuccess(list);
                    }else {
                        callBack.onRefreshFail();
                    }
                }
            }
        });
    }


    @Override
    public int getPerLoadListRpcCount() {
        return 5;
    }
}
