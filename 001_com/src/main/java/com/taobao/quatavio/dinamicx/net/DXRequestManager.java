/*
 * Sends one request for any API and version through QueryUtils.doQuery in mode 3 without a cache
 * key. It hands parsed JSON to a RequestCallback instead of posting to a Handler. A successful
 * response delivers only its "data" object. Other outcomes that reach the callback deliver a
 * JSONObject to onFail: either the whole parsed response or an object built by createError.
 */
package com.taobao.quatavio.dinamicx.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.dinamicx.net.model.MtopDXCRenderResponse;
import com.taobao.quatavio.utils.SystemUtil;

import java.util.Map;

public class DXRequestManager {

    /**
     * Wraps a message as {"error": message}, so failures from exceptions, network errors and
     * failed responses reach onFail as a JSONObject.
     */
    private static JSONObject createError(String errorStr) {
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("error", errorStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorJson;
    }

    public interface RequestCallback {
        void onSuccess(JSONObject resultJson);

        void onFail(JSONObject errorJson);
    }

    public static void dxPageRequest(Context context, String api, String version, Map<String, String> paramMap, final RequestCallback callback) {
        if (callback == null) {
            return;
        }

        // Invalid input returns silently without calling the callback: a null callback, an empty
        // api or version, or a Context that is not an Activity, which the CallBack below is built
        // with.
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(version) || !(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;

        DXCRequest request = new DXCRequest(new DXCRequest.DXCApi(api, version, false));
        // The caller's own map is used, so it receives the three client fields added below, which
        // overwrite caller keys of the same name.
        if (paramMap != null) {
            request.paramMap = paramMap;
        }
        if (request.paramMap != null) {
            request.paramMap.put("platform", "android");
            request.paramMap.put("appId", "miaojie");
            request.paramMap.put("appVersion", SystemUtil.getVersionName());
        }

        QueryUtils.doQuery(api, version, false, 3, null, request, new CallBack(activity, false) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                try {
                    // Success needs a base return, code "200" and a "data" entry that is a JSON
                    // object. For example, a 200 response whose data is an array goes to onFail
                    // with the whole parsed response.
                    boolean success = responseParameter.getMtopBaseReturn() != null && responseParameter.getCode().equals("200");
                    JSONObject jsonObject = (JSONObject) JSON.parse(responseParameter.getOrginData());
                    if (success && jsonObject.containsKey("data") && jsonObject.get("data") instanceof JSONObject) {
                        callback.onSuccess((JSONObject) jsonObject.get("data"));
                    } else {
                        callback.onFail(jsonObject);
                    }
                } catch (Exception e) {
                    // Reached when the body is not a JSON object or the response is missing. The
                    // error text is the response message, or a fixed text when there is no
                    // response.
                    callback.onFail(createError(responseParameter == null ? "数据解析异常" : responseParameter.getMsg()));
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
                // Network errors and failed responses both report the response message through
                // createError.
                callback.onFail(createError(responseParameter == null ? "未知错误" : responseParameter.getMsg()));
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(responseParameter, mtopBaseReturn);
                callback.onFail(createError(responseParameter == null ? "未知错误" : responseParameter.getMsg()));
            }

        }, MtopDXCRenderResponse.class);

    }

}
