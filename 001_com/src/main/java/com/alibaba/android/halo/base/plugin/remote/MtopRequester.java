package com.alibaba.android.halo.base.plugin.remote;

import android.content.Context;

import com.alibaba.android.halo.base.data.BaseRequester;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends a page request through the mtop gateway: the request's params and the call's extra
 * params make the data, its headers go along, and the answer is delivered on the main thread.
 */
public class MtopRequester extends BaseRequester {
    protected final Context context;

    public MtopRequester(Context context, Request request) {
        super(request);
        this.context = context;
    }

    @Override
    public void sendRequest(String apiName, HashMap<String, String> params, final RequestCallback callback) {
        if (request == null) {
            return;
        }
        if (params != null) {
            request.appendParams(params);
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getApiVersion());
        mtopRequest.setNeedEcode(request.isNeedEcode());
        mtopRequest.setNeedSession(request.isNeedSession());
        JSONObject data = new JSONObject();
        data.putAll(request.getParams());
        mtopRequest.setData(data.toJSONString());
        MtopBusiness business = getMtopBusinessBuilder(mtopRequest);
        business.headers(request.getHeaders());
        if (request.isUseWua()) {
            business.useWua(1);
        }
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context) {
                callback.onSuccess(addUltronData(responseConvert(mtopResponse)));
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                callback.onError(responseConvert(mtopResponse));
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                onError(requestType, mtopResponse, context);
            }
        }).startRequest();
    }

    protected MtopBusiness getMtopBusinessBuilder(MtopRequest mtopRequest) {
        return MtopBusiness.build(context, mtopRequest, null);
    }

    /** The page data of the answer: the "data" object of its body. */
    protected HaloNetworkResponse addUltronData(HaloNetworkResponse response) {
        if (response.getUltronData() == null) {
            try {
                JSONObject body = JSON.parseObject(new String(response.getBytedata()));
                response.setUltronData(body == null ? null : body.getJSONObject("data"));
            } catch (Exception e) {
                response.setUltronData(null);
            }
        }
        return response;
    }

    /** The gateway's answer as a Halo response. */
    public static HaloNetworkResponse responseConvert(MtopResponse mtopResponse) {
        if (mtopResponse == null) {
            return new HaloNetworkResponse(false, "NETWORK_ERROR", "网络错误");
        }
        HaloNetworkResponse response = new HaloNetworkResponse(mtopResponse.isApiSuccess(),
                mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        response.setBytedata(mtopResponse.getBytedata());
        response.setHeaderFields(mtopResponse.getHeaderFields());
        return response;
    }
}
