/*
 * Sends cart requests over Mtop and extracts the cart payload from the reply. sendRequest merges
 * the caller's parameters into the stored Request, serializes its params as the JSON data body,
 * adds headers and registers a listener that converts the response. On success addUltronData pulls
 * the nested output object into the response before it reaches the callback.
 */
package com.taobao.quatavio.astore.cart.data;

import android.content.Context;
import android.os.Build;

import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.plugin.remote.MtopRequester;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MJCartMtopRequester extends MtopRequester {
    public MJCartMtopRequester(Context context, Request request) {
        super(context, request);
    }


    @Override
    public void sendRequest(String apiName, HashMap<String, String> params, RequestCallback callback) {
        // When the stored request or the params map is null, nothing is sent and the callback is
        // never invoked.
        if (request != null && params != null) {
            // A caller's "params" entry is moved under the key "ultronPageInput". For example,
            // {"params":"{...}"} becomes {"ultronPageInput":"{...}"} before merging.
            if (params.containsKey("params")) {
                String data = params.remove("params");
                params.put("ultronPageInput", data);
            }
            request.appendParams(params);
            MtopRequest mtopRequest = new MtopRequest();
            // The API name and version come from the stored request, not from the apiName
            // argument.
            mtopRequest.setApiName(request.getApiName());
            mtopRequest.setVersion(request.getApiVersion());
            JSONObject dataJsonObject = new JSONObject();
            dataJsonObject.putAll(request.getParams());
            mtopRequest.setData(dataJsonObject.toJSONString());
            MtopBusiness mtopBusiness =
                    getMtopBusinessBuilder(mtopRequest);
            // x-osVersion is put first so that a request header with the same name replaces it
            // through putAll.
            HashMap<String,String> header = new HashMap<>();
            header.put("x-osVersion", android.os.Build.VERSION.RELEASE);
            header.putAll(request.getHeaders());
            mtopBusiness.headers(header);
            if (request.isUseWua()) {
                mtopBusiness.useWua(1);
            }
            mtopBusiness.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    HaloNetworkResponse response = MtopRequester.responseConvert(mtopResponse);
                    callback.onSuccess(addUltronData(response));
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    HaloNetworkResponse response = MtopRequester.responseConvert(mtopResponse);
                    callback.onError(response);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    onError(i, mtopResponse, o);
                }
            }).startRequest();
        }
    }

    /**
     * Decodes the body bytes with the platform default charset and walks data, then data, then
     * ultronPageOutput. Each level must be present, because getJSONObject on an absent key yields
     * null and the next call would throw.
     */
    @Override
    public HaloNetworkResponse addUltronData(HaloNetworkResponse response) {
        String resultStr = new String(response.getBytedata());
        JSONObject jsonRoot = JSONObject.parseObject(resultStr);
        JSONObject jsonUltronPageOutput = jsonRoot.getJSONObject("data").getJSONObject("data").getJSONObject("ultronPageOutput");
        response.setUltronData(jsonUltronPageOutput);
        return response;
    }


}
