/*
 * Loads pages of UGC feed items for a secondary page over MTOP, and fetches extra detail items on
 * demand to insert into the list. The caller's JSON parameters are merged into every page request.
 * pageNumber starts at that JSON's pageNum plus one and advances after each finished page fetch.
 * Both request paths post their result to the main thread through the shared handler and convert
 * the response's data field with DataConvertUtil before calling back. inLoading keeps preloads
 * from overlapping, and onDestory nulls the handler and cancels the tracked call so later
 * responses are dropped.
 */
package com.taobao.quatavio.widget.ugc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.QueryUgcDeatilRequest;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.quatavio.widget.utils.DataConvertUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class UgcSecondaryPerloader implements IUgcDataPreload{
    /**
     * Caller's raw JSON; its keys are copied into each page request and its pageNum sets the
     * starting page.
     */
    private String paramsJson="";//外层参数
    /**
     * Main-thread handler that both response listeners post to; onDestory sets it to null so
     * responses arriving afterwards are discarded.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True from the start of a preload or refresh until its callback runs; read by loadingBusy.
     */
    private volatile boolean inLoading = false;
    private volatile boolean mDestoryed = false;

    /**
     * Page number sent with the next page request; incremented after every finished page fetch,
     * whether it succeeded or not.
     */
    private int pageNumber  = 1; //分页的pageNumber

    /**
     * Handle of the latest page request only, used to cancel it on refresh or destroy; detail
     * requests are not tracked here.
     */
    private ApiID mApiID = null;
    public UgcSecondaryPerloader(String paramsJson){
        this.paramsJson =paramsJson;
        try {
            // Starts one page past the caller's current one: pageNum "3" gives pageNumber 4. A
            // missing or non-numeric pageNum makes parseInt throw, which is caught and leaves
            // pageNumber at 1.
            if(!TextUtils.isEmpty(paramsJson)){
                JSONObject paramsObject = JSON.parseObject(paramsJson);
                String pageNumberString = paramsObject.getString("pageNum");
                pageNumber = 1 + Integer.parseInt(pageNumberString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the secondary-page request without session or ecode; the same map is set as
     * dataParams and passed through converMapToDataStr for the data field.
     */
    private MtopRequest buildRequest(Map<String,String> paramsmap){
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.mos.venus.resource.secondaryPage");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        mtopRequest.dataParams = paramsmap;
        mtopRequest.setData(ReflectUtil.converMapToDataStr(mtopRequest.dataParams));
        return mtopRequest;
    }

    /**
     *获取数据
     * @param callBack
     */
    private void getData(int offset, final IFetchDataCallback callBack){
        // offset and the fixed pageSize go in first, so keys of the same name in paramsJson
        // overwrite them.
        Map<String,String> params = new HashMap<String, String>();
        params.put("offset",offset+"");
        params.put("pageSize","10"); //固定 页大小为10

        try {
            if(!TextUtils.isEmpty(paramsJson)){
                JSONObject paramsObject = JSON.parseObject(paramsJson);
                for (Map.Entry<String, Object> stringObjectEntry : paramsObject.entrySet()) {
                    // Every value is stringified; a nested JSON object or array is sent as its
                    // JSON text.
                    params.put(stringObjectEntry.getKey(),stringObjectEntry.getValue()+"");
                }
            }

            //最后设置pageNumber
            params.put("pageNum",pageNumber+"");


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored so refreshData and onDestory can cancel this call; each page request replaces the
        // previous handle.
        mApiID = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(buildRequest(params), Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(final MtopFinishEvent event, Object o) {
                        Handler handler = UgcSecondaryPerloader.this.handler;
                        // Null once onDestory has run, so results for a destroyed loader are
                        // dropped instead of posted.
                        if(handler == null){
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MtopResponse response = event.getMtopResponse();

                                boolean isError = true;
                                if(response.isApiSuccess() ){
                                    try {
                                        // Takes the data array from the response body; a missing
                                        // array or a parse or conversion failure throws, is
                                        // caught, and falls through to the error callback.
                                        String dataJsonString = response.getDataJsonObject().getJSONArray("data").toString();
                                        JSONArray  content= JSON.parseArray(dataJsonString);
                                        isError = false;
                                        callBack.onFetchFinish(isError,DataConvertUtil.dataConvert(content));
                                        return;
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reached on API failure or any exception above; reports isError
                                // true with no data.
                                if(callBack != null)
                                    callBack.onFetchFinish(isError,null);
                            }
                        });
                    }
                })
                .asyncRequest();
    }

    private void getInsertData(String viewTags ,String resourceId,final IFetchDataCallback callBack){
        QueryUgcDeatilRequest queryUgcDeatilRequest = new QueryUgcDeatilRequest();
        // A null tag string is sent as empty.
        if(viewTags == null)
            viewTags = "";
        queryUgcDeatilRequest.setItemIds(viewTags);
        // Adds the current coordinates from LocationUtils to the detail query.
        queryUgcDeatilRequest.setLatitude(LocationUtils.getLat());
        queryUgcDeatilRequest.setLongitude(LocationUtils.getLng());
        queryUgcDeatilRequest.setResourceId(resourceId);
        Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID)
                .build(queryUgcDeatilRequest, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(final MtopFinishEvent event, Object o) {
                        Handler handler = UgcSecondaryPerloader.this.handler;
                        if(handler == null){
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MtopResponse response = event.getMtopResponse();
                                boolean isError = true;
                                if(response.isApiSuccess()){
                                    try {
                                        // A null parse result skips the success branch and ends in
                                        // the error callback, like a failed call.
                                        JSONObject data = JSON.parseObject(response.getDataJsonObject().getJSONObject("data").toString());
                                        if(data != null && callBack!=null){
                                            isError = false;
                                            callBack.onFetchFinish(isError, DataConvertUtil.dataConvert(data));
                                            return;
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if(callBack != null)
                                    callBack.onFetchFinish(isError,null);
                            }
                        });
                    }
                })
                .asyncRequest();
    }

    /**
     * Reports success only for a non-empty list; an error, a null list or an empty list all go to
     * onInsertloadError.
     */
    @Override
    public void insertData(String viewTags, String resourceId, final IUgcDataInsertCallBack callBack) {
        getInsertData(viewTags, resourceId, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> data) {
                if(callBack != null && data!=null && data.size()>0){
                    callBack.onInsertSuccess(data);
                }else{
                    if(callBack != null)
                        callBack.onInsertloadError();
                }
            }
        });
    }

    @Override
    public boolean loadingBusy() {
        // Also true after onDestory, so no new preload starts on a destroyed loader.
        return inLoading || mDestoryed;
    }

    @Override
    public void onDestory() {
        // Set first so loadingBusy turns true at once; nulling the handler then stops pending
        // responses from being posted.
        mDestoryed = true;
        handler = null;
        if(mApiID != null){
            mApiID.cancelApiCall();
            mApiID = null;
        }
    }

    /**
     * 预加载数据
     * @param curPos
     * @param callBack
     */
    @Override
    public void perLoadListData(int curPos, final IUgcDataPreloadCallBack callBack) {
        // Keeps one preload at a time and none after destroy.
        if(loadingBusy()){
            return;
        }
        if(callBack != null){
            // Called before the request is sent, and again after page 1 arrives.
            callBack.onPushBuffer();
        }
        inLoading = true;
        getData(curPos, new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> data) {
                inLoading = false;
                // Advances even on an error or empty result, so the next call asks for the
                // following page.
                pageNumber++;
                if(callBack != null){
                    if(data!= null&&data.size()>0){
                        callBack.onPerloadSuccess(data);
                        // pageNumber is 2 here only when the page just loaded was page 1.
                        if(pageNumber == 2)
                            callBack.onPushBuffer();
                    }else{
                        // An empty or null list without an error means there are no more pages.
                        if(isError)
                            callBack.onPerloadError();
                         else
                             callBack.onPerloadEnd();
                    }
                }
            }
        });
    }

    @Override
    public void refreshData(int curPos, final IUgcDataRefreshCallback callBack) {
        // Does not consult loadingBusy; any in-flight page call is cancelled instead, so a refresh
        // replaces a running preload.
        inLoading = true;
        pageNumber = 1; //刷新直接回到第一页
        if(mApiID != null){
            mApiID.cancelApiCall();
            mApiID = null;
        }
        getData(curPos , new IFetchDataCallback() {
            @Override
            public void onFetchFinish(boolean isError, List<UgcDataModel> data) {
                inLoading = false;
                // After a refresh completes pageNumber is 2, so the next preload asks for page 2.
                pageNumber++;
                if(callBack != null ){
                    if(data!= null && data.size()>0)
                        callBack.onRefreshSuccess(data);
                    else
                        callBack.onRefreshFail();
                }
            }
        });
    }

    @Override
    public int getPerLoadListRpcCount() {
        return 5;
    }
}
