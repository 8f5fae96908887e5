/*
 * Fetches mini-app info through the SyncRequestClient base class. requestAppInfo wraps the
 * caller's params in an AppInfoRequestParams, stores it in mParams and calls execute. The raw
 * success or error bytes come back through configSuccessResponse and configFailureResponse. The
 * api name and version come from the channel that setRequestInfo stores, with fixed defaults when
 * none is set, so setRequestInfo has to run first for channel values to take effect.
 */
package com.alibaba.triver.center.channel;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfoMtopRequestClient extends SyncRequestClient<AppInfoMtopRequestClient.AppInfoRequestParams, List<TriverAppModel>, JSONObject> implements IAppInfoRequestClient{

    public RouterConfigModel.ChannelModel mChannel;

    /**
     * Inner, non-static class, so its constructor reads the outer mChannel at the moment it is
     * built; a later setRequestInfo does not change params that already exist.
     */
    public class AppInfoRequestParams extends RequestParams{
        public AppRequestParams mParams;
        public AppInfoRequestParams(AppRequestParams appRequestParams){
            mParams = appRequestParams;

            if(mChannel != null && !TextUtils.isEmpty(mChannel.api)){
                api = mChannel.api;
            }else{
                api = "mtop.taobao.miniapp.fusion.appinfo.get";
            }
            if(mChannel != null && !TextUtils.isEmpty(mChannel.version)){
                version = mChannel.version;
            }else{
                version = "1.0";
            }
            // appId stays unset when mainRequest is null.
            Pair<String, String> mainRequest = appRequestParams.mainRequest;
            if(mainRequest != null){
                appId = mainRequest.first;
            }
            this.extras = appRequestParams.extras;
        }

        /**
         * The request carries mParams.getRequests() serialized as one JSON string under "apps",
         * plus a fixed sdk_version.
         */
        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("apps", JSON.toJSONString(mParams.getRequests()));
            map.put("sdk_version", "1.0.10");
            return map;
        }
    }

    public static class DataDO implements Serializable {
        public AppInfoDefaultRequestClient.ResultDO data;
    }

    public static class ResultDO implements Serializable {
        public List<TriverAppModel> result;
    }

    public AppInfoMtopRequestClient(){
    }

    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        return mChannel == null ? null : mChannel.guardConfig;
    }

    @Override
    public CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams appRequestParams) {
        mParams = new AppInfoRequestParams(appRequestParams);
        return this.execute(mParams);
    }

    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel channel) {
        mChannel = channel;
    }

    /**
     * Returns the "data" object of the error body, or null when the body parses to null. The bytes
     * are decoded with the platform default charset.
     */
    @Override
    public JSONObject configFailureResponse(byte[] errorData) {
        JSONObject jsonObject = JSON.parseObject(new String(errorData));
        return jsonObject != null ? jsonObject.getJSONObject("data") : null;
    }

    /**
     * Success bytes are parsed with AppInfoDefaultRequestClient.DataDO and read as data.result. A
     * missing data object yields null rather than an empty list.
     */
    @Override
    public List<TriverAppModel> configSuccessResponse(byte[] successData) {
        AppInfoDefaultRequestClient.DataDO dataDO = JSON.parseObject(successData, AppInfoDefaultRequestClient.DataDO.class);
        if(dataDO != null && dataDO.data != null){
            return dataDO.data.result;
        }
        return null;
    }
}
