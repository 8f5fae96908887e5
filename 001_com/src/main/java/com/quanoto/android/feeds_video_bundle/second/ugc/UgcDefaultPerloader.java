/*
 * Default feed data source that pages through a list request and fetches single items by resource
 * and item ids. Each response is posted to the main thread, where its data field is parsed and
 * converted with DataConvertUtil. An IFetchDataCallback then updates the loading state and page
 * number before turning the result into the public callbacks. inLoading keeps paged loads from
 * overlapping, refresh restarts at page 1 and cancels the pending list request, and onDestory
 * stops paging and drops responses that arrive later.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.feeds_video_bundle.second.mtop.QueryUgcDeatilRequest;
import com.quanoto.android.feeds_video_bundle.second.mtop.UgcGetRequest;
import com.quanoto.android.intimedesign.utils.LocationUtils;
import com.quanoto.android.mtop.mtopsdk.mtop.common.ApiID;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.List;

/**
 * 默认拉取数据实现
 */
public class UgcDefaultPerloader implements IUgcDataPreload {
    /**
     * Main-looper handler for delivering results. onDestory sets it to null, which is how late
     * responses are dropped.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set while a list request is pending. It is volatile so a read on any thread sees the latest
     * write.
     */
    private volatile boolean inLoading = false;
    private volatile boolean mDestoryed = false;
    /**
     * Next page to request. It starts at 1 and goes up after every finished list fetch, failed
     * ones included.
     */
    private int pageNumber = 1;
    /**
     * Handle of the latest list request, kept so refresh and onDestory can cancel it. Insert
     * requests are not tracked here.
     */
    private ApiID mApiID = null;
    /**
     * 单次rpc拉取的数据量
     */
    @Override
    public int getPerLoadListRpcCount() {
        // Callers pass this count back in, and getData sends it as the request's offset.
        return 5;
    }

    @Override
    public void getTopListData(IUgcDataPreloadCallBack callbacck) {
    }

    @Override
    public void perLoadListData(int perpageLoadListRpcCount, IUgcDataPreloadCallBack callbacck) {
        // A busy or destroyed loader returns without calling the callback at all.
        if (loadingBusy()) {
            return;
        }
        inLoading = true;
        getData(perpageLoadListRpcCount, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> dataModelList) {
                inLoading = false;
                pageNumber++;
                // Only a non-empty list counts as success. An empty or failed page is reported
                // through onPerloadError, not onPerloadEnd.
                if (callbacck != null && dataModelList != null && dataModelList.size() > 0) {
                    callbacck.onPerloadSuccess(dataModelList);
                } else {
                    if (callbacck != null) {
                        callbacck.onPerloadError();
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
    public void refreshData(int perpageLoadListRpcCount, IUgcDataRefreshCallback callback) {
        // Refresh does not check loadingBusy. It takes over the loading flag, resets to page 1 and
        // cancels the pending list request, so once it finishes pageNumber is 2 and the next paged
        // load asks for page 2.
        inLoading = true;
        pageNumber = 1;
        if (mApiID != null) {
            mApiID.cancelApiCall();
            mApiID = null;
        }
        getData(perpageLoadListRpcCount, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> dataModelList) {
                inLoading = false;
                pageNumber++;
                if (callback != null) {
                    if (dataModelList != null && dataModelList.size() > 0) {
                        callback.onRefreshSuccess(dataModelList);
                    } else {
                        callback.onRefreshFail();
                    }
                }
            }
        });
    }

    /**
     * 通过自定义的 resId 拉取数据
     */
    @Override
    public void insertData(String itemids,String resourceId, IUgcDataInsertCallBack callback) {
        // Insertion ignores inLoading and the page number, so it can run alongside paged loads and
        // refreshes.
        getInsertData(itemids,resourceId, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> dataModelList) {
                if (callback != null && dataModelList != null && dataModelList.size() > 0) {
                    callback.onInsertSuccess(dataModelList);
                } else {
                    if (callback != null) {
                        callback.onInsertloadError();
                    }
                }
            }
        });
    }

    /**
     * Sends the ids together with the current latitude and longitude. The response's data field
     * must be a single object, which becomes a one-item list.
     */
    private void getInsertData(String itemids,String resId, IFetchDataCallback fetchDataCallback) {
        QueryUgcDeatilRequest request = new QueryUgcDeatilRequest();
        request.setItemIds(itemids);
        request.setLatitude(LocationUtils.getLat());
        request.setLongitude(LocationUtils.getLng());
        request.setResourceId(resId);
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        // Reading the field once into a local keeps the null check and the post on
                        // the same handler, even if onDestory clears the field in between.
                        Handler mainHandler = handler;
                        if (mainHandler == null) return;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MtopResponse response = event.getMtopResponse();
                                if (response.isApiSuccess()) {
                                    try {
                                        // 解析 原始数据
                                        JSONObject jsonArray = JSONObject.parseObject(response.getDataJsonObject().getJSONObject("data").toString());
                                        // 数据转换
                                        if (jsonArray != null && fetchDataCallback != null) {
                                            fetchDataCallback.onFetchFinish(false, DataConvertUtil.dataConvert(jsonArray));
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reached on an API failure, a parse exception or a null result,
                                // always with isError true and a null list.
                                if (fetchDataCallback != null) {
                                    fetchDataCallback.onFetchFinish(true, null);
                                }
                            }
                        });
                    }
                }).asyncRequest();
    }

    /**
     * Requests page pageNumber with the given count and stores the call handle in mApiID,
     * replacing any earlier one.
     */
    private void getData(int perpageLoadListRpcCount, IFetchDataCallback fetchDataCallback) {
        UgcGetRequest request = new UgcGetRequest();
        request.setPageNum(pageNumber);
        request.setOffset(perpageLoadListRpcCount);
        mApiID = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID).build(request, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        Handler mainHandler = handler;
                        if (mainHandler == null) return;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MtopResponse response = event.getMtopResponse();
                                JSONArray jsonArray = null;
                                // Success requires the API to succeed and data to be a non-empty
                                // array. An empty array is handled like an error.
                                if (response.isApiSuccess()) {
                                    try {
                                        // 解析 原始数据
                                        jsonArray = JSONArray.parseArray(response.getDataJsonObject().getJSONArray("data").toString());
                                        // 数据转换
                                        if (jsonArray != null && jsonArray.size() > 0 && fetchDataCallback != null) {
                                            fetchDataCallback.onFetchFinish(false, DataConvertUtil.dataConvert(jsonArray));
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fetchDataCallback != null) {
                                    fetchDataCallback.onFetchFinish(true, null);
                                }
                            }
                        });
                    }
                }).asyncRequest();
    }

    @Override
    public void onDestory() {
        // The flag keeps loadingBusy true from now on, so paged loads stop. Refresh and insert
        // still send requests, but with the handler gone their results are never delivered.
        mDestoryed = true;
        handler = null;
        if (mApiID != null) {
            mApiID.cancelApiCall();
            mApiID = null;
        }
    }
}
