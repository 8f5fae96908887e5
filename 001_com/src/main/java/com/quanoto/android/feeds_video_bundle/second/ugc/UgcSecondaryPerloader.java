/*
 * Loads lists of feed items over Mtop for a secondary page: a top list, paged preloads, refreshes
 * and single-item inserts. Each fetch copies the constructor's params, adds paging keys and sends
 * an async request. The reply is posted to a main-looper handler, which parses the "data" field
 * and passes a converted list to an IFetchDataCallback. Each public method then maps that result
 * onto its own callback. The fetches share inLoading, pageNumber and mApiID: preload and refresh
 * set inLoading and advance pageNumber on success, while refresh first resets pageNumber to 1 and
 * cancels the tracked request. After onDestory the handler is null, so later replies are dropped
 * and loadingBusy stays true.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.feeds_video_bundle.second.mtop.QueryUgcDeatilRequest;
import com.quanoto.android.intimedesign.utils.LocationUtils;
import com.quanoto.android.mtop.mtopsdk.mtop.common.ApiID;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopRequest;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.mtop.mtopsdk.mtop.util.ReflectUtil;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcSecondaryPerloader implements IUgcDataPreload {

    /**
     * Set while a preload or refresh is in flight and cleared inside the main-thread reply;
     * volatile because it may be written and read from different threads.
     */
    private volatile boolean inLoading = false;
    /**
     * Set only by onDestory and never reset, so after destruction loadingBusy returns true for
     * good and preloads are refused.
     */
    private volatile boolean mDestoryed = false;
    /**
     * Page counter sent as pageNum. It starts at 1, rises by one after each successful preload or
     * refresh, and refresh sets it back to 1 before sending.
     */
    private int pageNumber = 1;
    /**
     * Handle of the last request started by getTopData or getData, so refresh and onDestory can
     * cancel it; insert requests are not stored here.
     */
    private ApiID mApiID = null;
    Map<String,String> interaciveParams;
    /**
     * Mtop replies are posted to this main-looper handler, so the fetch callbacks and the state
     * changes inside them run on the UI thread; onDestory sets it to null.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    public UgcSecondaryPerloader(HashMap<String, String> interaciveParams) {
        this.interaciveParams = interaciveParams;
    }

    @Override
    public void insertData(String topResource, String insertId, final IUgcDataInsertCallBack callBack) {
        getInsertData(topResource, insertId, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> list) {
                // Success needs a non-empty list; an empty or failed fetch reports
                // onInsertloadError, and a null callback ignores the result.
                if (callBack != null && list != null && list.size() > 0) {
                    callBack.onInsertSuccess(list);
                } else if (callBack != null) {
                    callBack.onInsertloadError();
                }
            }
        });
    }

    @Override
    public void perLoadListData(int currentIndex, final IUgcDataPreloadCallBack callBack) {
        // Returns without any callback while another preload or refresh is running, or after
        // destruction.
        if (loadingBusy()) {
            return;
        }
        if (callBack != null) {
            // onPushBuffer fires before the request is sent, and fires again below once the first
            // page has arrived.
            callBack.onPushBuffer();
        }
        inLoading = true;
        getData(currentIndex, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> list) {
                // Cleared before the callback runs, so a new preload can be started from inside
                // onPerloadSuccess.
                inLoading = false;
                if (!isError) {   // 请求成功 计数器增加
                    pageNumber++;
                }
                if (callBack != null) {
                    // A non-empty list counts as success whatever isError says. An empty list
                    // means an error only when the request failed; otherwise it means there are no
                    // more items.
                    if (list != null && list.size() > 0) {
                        callBack.onPerloadSuccess(list);
                        // True only after the first successful page on a fresh loader: pageNumber
                        // 1, success makes it 2, and the buffer is pushed once more. After a
                        // refresh the counter is already 2, so the next preload reaches 3 and
                        // skips this.
                        if (pageNumber == 2) {
                            callBack.onPushBuffer();
                        }
                    } else if (isError) {   // 请求异常
                        callBack.onPerloadError();
                    } else {
                        callBack.onPerloadEnd();
                    }
                }
            }
        });
    }

    @Override
    public void getTopListData(IUgcDataPreloadCallBack callBack) {
        getTopData(new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> list) {
                // A successful call that returns an empty list produces no callback at all; only a
                // failure reports onGetTopError.
                if (callBack != null) {
                    if (list != null && list.size() > 0) {
                        callBack.onGetTopSuccess(list);
                    } else if (isError){
                        callBack.onGetTopError();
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
    public void refreshData(int currentNum, final IUgcDataPreload.IUgcDataRefreshCallback callBack) {
        // Does not check loadingBusy, so it runs even while a fetch is in progress. It sets the
        // busy flag, resets the page counter to 1 and cancels the tracked request before building
        // the new one.
        inLoading = true;
        pageNumber = 1;  //刷新时重置计数器
        if(mApiID != null){
            mApiID.cancelApiCall();
            mApiID = null;
        }
        // currentNum is sent as offset with pageNum 1; on success pageNumber becomes 2 for the
        // next preload.
        getData(currentNum, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> list) {
                inLoading = false;
                if (!isError) {   // 请求成功 计数器增加
                    pageNumber++;
                }
                if (callBack != null) {
                    // Every empty result, whether failed or not, is reported as onRefreshFail.
                    if (list != null && list.size() > 0) {
                        callBack.onRefreshSuccess(list);
                    } else {
                        callBack.onRefreshFail();
                    }
                }
            }
        });
    }

    private void getInsertData(String originalResourceId,
                             String insertVideoId,
                             final IFetchDataCallback callBack) {
        QueryUgcDeatilRequest queryUgcDeatilRequest = new QueryUgcDeatilRequest();
        // A null originalResourceId is sent as an empty string; insertVideoId is passed as it is.
        queryUgcDeatilRequest.setItemIds(originalResourceId == null ? "" : originalResourceId);
        queryUgcDeatilRequest.setLatitude(LocationUtils.getLat());
        queryUgcDeatilRequest.setLongitude(LocationUtils.getLng());
        queryUgcDeatilRequest.setResourceId(insertVideoId);
        Mtop mtopReal = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
        mtopReal.build(queryUgcDeatilRequest, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {

                // The field is copied to a local so that onDestory nulling it between the check
                // and the post cannot cause a NullPointerException. Once destroyed, the reply is
                // dropped and no callback runs.
                final Handler h = handler;
                if(h == null){
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        MtopResponse mResponse = mtopFinishEvent.getMtopResponse();
                        if (mResponse.isApiSuccess()) {
                            try {
                                // The insert reply's data is a single object, converted with the
                                // JSONObject overload of dataConvert; a parse exception falls
                                // through to the error callback.
                                JSONObject json = JSONObject.parseObject(mResponse.getDataJsonObject().getJSONObject("data").toString());
                                if (json != null && callBack != null) {
                                    callBack.onFetchFinish(false,
                                            DataConvertUtil.dataConvert(json));
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached on an API failure, on a null parse result, or after an exception
                        // while parsing.
                        if (callBack != null) {
                            callBack.onFetchFinish(true, null);
                        }
                    }
                });
            }
        }).asyncRequest();
    }


    /**
     * Builds the secondaryPage request for getData. The map is that call's own copy, so removing
     * topResource leaves interaciveParams untouched. The same map is kept as dataParams and
     * serialized into the data string.
     */
    private MtopRequest buildRequest(Map<String, String> params) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.mos.venus.resource.secondaryPage");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        params.remove("topResource");
        request.dataParams = params;

        String data = ReflectUtil.converMapToDataStr(request.dataParams);
        request.setData(data);
        return request;
    }



    /**
     * Always requests the first page (offset 0, pageNum 1). interaciveParams are copied first, so
     * these fixed keys replace any entries with the same name; unlike getData, topResource is
     * kept.
     */
    private void getTopData(final IFetchDataCallback callBack) {
        Map<String, String> parmas = new HashMap<String, String>();
        if (interaciveParams != null && !interaciveParams.isEmpty()) {
            parmas.putAll(interaciveParams);
        }
        parmas.put("offset", "0");
        parmas.put("pageSize", "10");// 固定值
        parmas.put("pageNum", "1");
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.moscloud.mos.venus.resource.minidetail.top");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        request.dataParams = parmas;
        String data = ReflectUtil.converMapToDataStr(request.dataParams);
        request.setData(data);

        Mtop mtopReal = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
        // Stored so that refresh and onDestory can cancel this request.
        mApiID =  mtopReal.build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {
                final Handler h = handler;
                if(h == null){
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        MtopResponse mResponse = mtopFinishEvent.getMtopResponse();
                        if (mResponse.isApiSuccess()) {
                            try {
                                // Top and paged replies carry an array under data, which is
                                // converted with the JSONArray overload.
                                JSONArray json = JSONArray.parseArray(mResponse.getDataJsonObject().getJSONArray("data").toString());
                                callBack.onFetchFinish(false,
                                        DataConvertUtil.dataConvert(json));
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (callBack != null) {
                            callBack.onFetchFinish(true, null);
                        }
                    }
                });
            }
        }).asyncRequest();
    }

    /**
     * Page request with offset set to the caller's index and pageNum set to the counter:
     * currentIndex 20 with pageNumber 3 sends offset "20", pageSize "10", pageNum "3". It does not
     * change pageNumber; the callers advance it on success.
     */
    private void getData(int currentIndex, final IFetchDataCallback listenerFinish) {

        Map<String, String> parmas = new HashMap<String, String>();
        if (interaciveParams != null && !interaciveParams.isEmpty()) {
            parmas.putAll(interaciveParams);
        }
        parmas.put("offset", "" + currentIndex);
        parmas.put("pageSize", "10");// 固定值
        parmas.put("pageNum", "" + pageNumber);


        Mtop instance = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
        // Replaces any earlier handle, so only the most recent top or page request can be
        // cancelled.
        mApiID =  instance.build(buildRequest(parmas), Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(final MtopFinishEvent mtopFinishEvent, Object o) {
                final Handler h = handler;
                if(h == null){
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        MtopResponse mResponse = mtopFinishEvent.getMtopResponse();
                        if (mResponse.isApiSuccess()) {
                            try {
                                JSONArray json = JSONArray.parseArray(mResponse.getDataJsonObject().getJSONArray("data").toString());
                                listenerFinish.onFetchFinish(false,
                                        DataConvertUtil.dataConvert(json));
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (listenerFinish != null) {
                            listenerFinish.onFetchFinish(true, null);
                        }
                    }
                });
            }
        }).asyncRequest();
    }

    @Override
    public void onDestory() {
        // The flag is set first so loadingBusy rejects new preloads. The handler is then cleared
        // so replies arriving afterwards are dropped, and last the tracked request is cancelled.
        mDestoryed = true;
        handler = null;
        if(mApiID != null){
            mApiID.cancelApiCall();
            mApiID = null;
        }
    }

    @Override
    public int getPerLoadListRpcCount() {
        return 5;
    }
}
