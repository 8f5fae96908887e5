/*
 * Turns a Halo Request into an MtopRequest and MtopBusiness call, fires it, and converts the
 * gateway's MtopResponse back into a HaloNetworkResponse for the callback. The body comes either
 * from a data object read field by field through reflection or straight from the request's params.
 * On success the "data" object of the body is also parsed out as the page data; errors and system
 * errors both reach onError without it.
 */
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

    /**
     * request may be null; sendRequest then sends nothing.
     */
    public MtopRequester(Context context, Request request) {
        super(request);
        this.context = context;
    }

    @Override
    public void sendRequest(String apiName, HashMap<String, String> params, final RequestCallback callback) {
        // With no request the call returns at once and neither callback method runs.
        if (request == null) {
            return;
        }
        // The extra params go into the held request before the body is built, so the body below
        // can carry them.
        if (params != null) {
            request.appendParams(params);
        }
        MtopRequest mtopRequest = new MtopRequest();
        // Api name and version come from the held request; the apiName argument is not read.
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getApiVersion());
        mtopRequest.setNeedEcode(request.isNeedEcode());
        mtopRequest.setNeedSession(request.isNeedSession());
        JSONObject data = new JSONObject();
        // When a data object is set, the body is only its fields, built from request.toRemote();
        // otherwise the body is the request's params.
        if (request.getMtopDataObject() != null) {
            data.putAll(fieldsOf(request.getMtopDataObject().build(request.toRemote())));
        } else {
            data.putAll(request.getParams());
        }
        mtopRequest.setData(data.toJSONString());
        MtopBusiness business = getMtopBusinessBuilder(mtopRequest);
        business.headers(request.getHeaders());
        if (request.isUseWua()) {
            business.useWua(1);
        }
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context) {
                // Only success parses the page data; errors carry just code, message, bytes and
                // headers.
                callback.onSuccess(addUltronData(responseConvert(mtopResponse)));
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                callback.onError(responseConvert(mtopResponse));
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                // System errors take the same path as business errors.
                onError(requestType, mtopResponse, context);
            }
        }).startRequest();
    }

    /**
     * The data of a data object, as the gateway reads one: its fields that hold a value (a field a
     * subclass declares again wins), but not the api fields API_NAME, VERSION, NEED_ECODE and
     * NEED_SESSION.
     */
    static JSONObject fieldsOf(Object dataObject) {
        JSONObject data = new JSONObject();
        // Walks from the runtime class up to, but not including, Object. Subclass fields come
        // first, so containsKey drops a same-named superclass field: if B extends A and both
        // declare x, B's x is sent and A's is skipped.
        for (Class<?> c = dataObject.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || data.containsKey(name)
                        || "API_NAME".equals(name) || "VERSION".equals(name) || "NEED_ECODE".equals(name) || "NEED_SESSION".equals(name)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(dataObject);
                    // A null value leaves the key out rather than sending a JSON null.
                    if (value != null) {
                        data.put(name, value);
                    }
                } catch (Exception e) {
                    // a field that cannot be read is not sent
                }
            }
        }
        return data;
    }

    protected MtopBusiness getMtopBusinessBuilder(MtopRequest mtopRequest) {
        return MtopBusiness.build(context, mtopRequest, null);
    }

    /** The page data of the answer: the "data" object of its body. */
    protected HaloNetworkResponse addUltronData(HaloNetworkResponse response) {
        // Parses only when no page data is set yet. The bytes are decoded with the platform
        // default charset; null bytes or a body that is not JSON land in the catch and give null
        // page data, as does a body without a "data" object.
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
        // A missing gateway answer becomes a failure with code NETWORK_ERROR, so callers never get
        // a null response.
        if (mtopResponse == null) {
            return new HaloNetworkResponse(false, "NETWORK_ERROR", "网络错误");
        }
        HaloNetworkResponse response = new HaloNetworkResponse(mtopResponse.isApiSuccess(),
                mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        response.setBytedata(mtopResponse.getBytedata());
        response.setHeaderFields(mtopResponse.getHeaderFields());
        response.setApi(mtopResponse.getApi());
        response.setV(mtopResponse.getV());
        return response;
    }

    /** A Halo response as the gateway's answer. */
    public static MtopResponse responseConvert(HaloNetworkResponse response) {
        // The success flag is not passed on; only api, version, code, message, bytes and headers
        // cross over.
        MtopResponse mtopResponse = new MtopResponse(response.getApi(), response.getV(), response.getRetCode(), response.getRetMsg());
        mtopResponse.setBytedata(response.getBytedata());
        mtopResponse.setHeaderFields(response.getHeaderFields());
        return mtopResponse;
    }
}
