/*
 * Forwards a JS request through QueryUtils.doQuery and returns the response's data field. request
 * parses the input into an MtopRequestModel and copies its data JSON into a string parameter map.
 * It answers on callback with the data string, or on errorCallback with a JSON object of errCode
 * and errMsg.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.aliweex.model.MtopRequestModel;
import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class WXMtopCache extends WXModule {

    @JSMethod
    public void request(String data,JSCallback callback,JSCallback errorCallback){
        if(!TextUtils.isEmpty(data)){
            MtopRequestModel requestModel= null;
            try {
                // Unparseable input is swallowed and leaves requestModel null, which the check
                // below turns into no callback at all.
                requestModel = JSON.parseObject(data,MtopRequestModel.class);
            }catch (Exception e){

            }

            // api and v are both required; if either is empty, neither callback runs.
            if(requestModel!=null && !TextUtils.isEmpty(requestModel.api) && !TextUtils.isEmpty(requestModel.v)){
                RequestParameter reqParameter = new RequestParameter();
                if(requestModel.data !=null){
                    reqParameter.paramMap=new HashMap<>();
                    // data is a JSON object string whose values are stored in string form, so
                    // {"id":5,"a":{"b":1}} gives id "5" and a "{\"b\":1}".
                    JSONObject jsonObject = JSON.parseObject(requestModel.data);
                    for(String key :jsonObject.keySet()){
                        reqParameter.paramMap.put(key,jsonObject.getString(key));
                    }
                }

                QueryUtils.doQuery(requestModel.api, requestModel.v, reqParameter, new CallBack(null) {
                    @Override
                    public void callBack(ResponseParameter responseParameter) {
                        // The raw response text is re-parsed into CacheMtopResponse, so only its
                        // data field reaches JS, as a string.
                        CacheMtopResponse mtopResponse = JSON.parseObject(responseParameter.getOrginData(),CacheMtopResponse.class);
                        callback.invoke(mtopResponse.data);
                    }

                    @Override
                    public void onNetWorkError(ResponseParameter responseParameter) {
                        // Network errors and failed responses report the same shape, built from
                        // the response parameter's code and message.
                        JSONObject errObj = new JSONObject();
                        errObj.put("errCode",responseParameter.getCode());
                        errObj.put("errMsg",responseParameter.getMsg());
                        errorCallback.invoke(JSONObject.toJSONString(errObj));
                    }

                    @Override
                    public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn baseReturn) {
                        JSONObject errObj = new JSONObject();
                        errObj.put("errCode",responseParameter.getCode());
                        errObj.put("errMsg",responseParameter.getMsg());
                        errorCallback.invoke(JSONObject.toJSONString(errObj));
                    }

                },CacheMtopResponse.class);
            }

        }
    }

     /**
      * Holds only data; any other response fields are dropped on parse.
      */
     static class CacheMtopResponse{
        public String data;

        private CacheMtopResponse() {}
    }

}
