/*
 * Turns an ability "request" call into an MTOP network request. The params map goes through JSON
 * into a JSONObject. setRequestData fills the MtopRequest from it (api, version, bizParams,
 * needEcode), and setMtopBusinessParams sets options on the MtopBusiness built from that request
 * (method, wua, bizId, ttid, timeout, page URL, extra headers). execute returns an ExecutingResult
 * at once, and the registered listener later calls finishCallback. On success it passes the parsed
 * response body under "mtopSuccBack". On a system or business error it passes the JSON from
 * produceErrorResponseJson under "mtopFailBack". Any other apiName gets a 501 error result.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.miaojie_compat.util.JsonUtil;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MethodEnum;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopRequest;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.remotebusiness.IRemoteBaseListener;
import com.quanoto.android.mtop.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MTopBaseAbility implements IAbility {

    /**
     * These keys are read from the caller's params. A flag counts as set only when its value reads
     * as the string "true".
     */
    public static final String MTOP_API = "api";
    public static final String MTOP_VERSION = "v";
    public static final String MTOP_BIZ_ID = "bizID";
    public static final String MTOP_WUA = "isNeedWua";
    public static final String MTOP_TTID = "ttid";
    public static final String MTOP_UNIT_STRATEGY = "unitStrategy";
    public static final String MTOP_NEED_ECODE = "needEcode";
    public static final String MTOP_USE_POST = "usePost";
    public static final String MTOP_BIZ_PARAMS = "bizParams";
    public static final String MTOP_TIME_OUT = "timeout";
    public static final String MTOP_PAGE_URL = "pageUrl";
    public static final String MTOP_HEADER_PARAMS = "extHeaders";
    public static final String MTOP_LOADING_CONFIG = "loadingConfig";

    /**
     * Key under which produceErrorResponseJson attaches the response diagnostics.
     */
    public static final String MTOP_EXT_INFO = "errorViewInfo";

    /**
     * Keys of the fallback error body, which is built when the response bytes cannot be parsed.
     */
    public static final String MTOP_KEY_RET = "ret";
    public static final String MTOP_KEY_DATA = "data";
    public static final String VALUE_TRUE = "true";

    public static final String MTOP_MESSAGE = "message";

    @Override
    public ExecuteResult execute(String apiName, final IAbilityContext abilityContext, Map<String, ?> params, final AbilityCallback callback) {
        if ("request".equalsIgnoreCase(apiName)) {
            if (params != null) {
                // Writing the map to JSON and parsing it back gives a fastjson JSONObject whose
                // nested maps are JSONObjects. The later casts of bizParams and extHeaders rely on
                // this.
                JSONObject requestParams = JSONObject.parseObject(JSONObject.toJSONString(params));

                MtopRequest request = new MtopRequest();

                String api = JsonUtil.getString(requestParams, MTOP_API, "");
                // The third argument is the fallback value given to JsonUtil. An empty api or
                // version stops the call with a 500 before any request is built.
                String version = JsonUtil.getString(requestParams, MTOP_VERSION, "1.0");

                if (TextUtils.isEmpty(api) || TextUtils.isEmpty(version)) {
                    return new ErrorResult("500", "Mtop ability miss api or version", null);
                }

                JSONObject loadingConfig = requestParams.getJSONObject(MTOP_LOADING_CONFIG);
                if (loadingConfig != null) {
                    String message = loadingConfig.getString(MTOP_MESSAGE);
                }

                // The MtopRequest is filled first and then given to MtopBusiness.build. Options
                // for this call are set on the business object after that.
                setRequestData(api, version, request, requestParams);
                MtopBusiness business = MtopBusiness.build(request);
                setMtopBusinessParams(business, requestParams);

                // The callback is checked for null in each listener method, so a missing callback
                // just drops the outcome.
                business.registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int refreshType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        try {
                            if (callback != null && mtopResponse != null) {
                                // The raw bytes are decoded with the default charset and parsed.
                                // The whole body is passed back, not only its data part. If
                                // parsing throws, the exception is only printed and no callback is
                                // made.
                                JSONObject extData = JSON.parseObject(new String(mtopResponse.getBytedata()));
                                callback.finishCallback(new FinishResult(extData, "mtopSuccBack"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSystemError(int refreshType, MtopResponse mtopResponse, Object o) {
                        try {
                            if (callback != null) {
                                // System errors are handled the same way as business errors below,
                                // through finishCallback and not errorCallback. Callers tell
                                // failure apart by the name "mtopFailBack".
                                JSONObject errorJson = produceErrorResponseJson(mtopResponse, request);
                                callback.finishCallback(new FinishResult(errorJson, "mtopFailBack"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int refreshType, MtopResponse mtopResponse, Object o) {
                        try {
                            if (callback != null) {
                                JSONObject errorJson = produceErrorResponseJson(mtopResponse, request);
                                callback.finishCallback(new FinishResult(errorJson, "mtopFailBack"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Starts the network call. execute then returns ExecutingResult, and the outcome
                // comes only through the listener.
                business.startRequest();
            } else {
                // A null params map gets the same 500 error as a missing api or version.
                return new ErrorResult("500", "Mtop ability miss api or version", null);
            }
            return new ExecutingResult();
        }
        return new ErrorResult("501", "apiNotFound", null);
    }

    /**
     * Copies options from params onto the business object. Any option that is absent or empty is
     * skipped, so the library default stays.
     */
    private void setMtopBusinessParams(MtopBusiness business, JSONObject params) {
        // Only the text "true" turns a flag on; getString also turns a JSON boolean true into
        // "true". "TRUE", "1" or a missing key leave the flag off, so the default is GET without
        // wua.
        boolean isNeedWua = VALUE_TRUE.equals(params.getString(MTOP_WUA));
        boolean usePost = VALUE_TRUE.equals(params.getString(MTOP_USE_POST));
        business.reqMethod(usePost ? MethodEnum.POST : MethodEnum.GET);
        if (isNeedWua) {
            business.useWua();
        }

        String bizId = params.getString(MTOP_BIZ_ID);
        if (!TextUtils.isEmpty(bizId)) {
            try {
                // A bizId that is not an integer, such as "abc", is ignored, and the request goes
                // out without one.
                business.setBizId(Integer.parseInt(bizId));
            } catch (Exception e) {

            }
        }
        String unitStrategy = params.getString(MTOP_UNIT_STRATEGY);
        String ttid = params.getString(MTOP_TTID);
        if (!TextUtils.isEmpty(ttid)) {
            business.ttid(ttid);
        }
        String timeOut = params.getString(MTOP_TIME_OUT);
        if (!TextUtils.isEmpty(timeOut)) {
            try {
                // The timeout is in milliseconds, so "5000" sets a five-second connection timeout.
                // Text that is not a number keeps the default.
                business.setConnectionTimeoutMilliSecond(Integer.parseInt(timeOut));
            } catch (NumberFormatException e) {
            }
        }
        String pageUrl = params.getString(MTOP_PAGE_URL);
        if (!TextUtils.isEmpty(pageUrl)) {
            business.setPageUrl(pageUrl);
        }
        //只支持扩展请求头
        JSONObject headerParams = (JSONObject) params.get(MTOP_HEADER_PARAMS);
        // convertMapFromJsonObject flattens the headers to string values; for example {"x-a":1}
        // becomes x-a → "1".
        if (headerParams != null) {
            HashMap<String, String> headerMap = convertMapFromJsonObject(headerParams);
            if (headerMap != null) {
                business.headers(headerMap);
            }
        }

    }

    /**
     * Builds the JSON passed back under mtopFailBack. It uses the server's own body when the bytes
     * parse. Otherwise it builds a body with api, v, an empty data object and a ret array holding
     * one "code::message" entry.
     */
    private JSONObject produceErrorResponseJson(MtopResponse response, MtopRequest request) {
        JSONObject errResponse = null;
        if (response != null && response.getBytedata() != null) {
            try {
                errResponse = JSON.parseObject(new String(response.getBytedata()));
            } catch (Throwable e) {
            }
        }

        if (errResponse == null) {
            errResponse = new JSONObject();
            errResponse.put(MTOP_API, (request != null ? request.getApiName() : ""));
            errResponse.put("v", (request == null ? "" : request.getVersion()));

            errResponse.put(MTOP_KEY_DATA, new JSONObject());
            JSONArray array = new JSONArray();
            errResponse.put(MTOP_KEY_RET, array);

            // With no response, or no retCode, the entry falls back to FAIL_SYS_REQUEST_EXPIRED
            // and a fixed message. For example, retCode "FAIL_X" with retMsg "busy" gives
            // "FAIL_X::busy".
            String retCode = (response != null && response.getRetCode() != null) ? response.getRetCode() : "FAIL_SYS_REQUEST_EXPIRED";
            String retMsg = (response != null && response.getRetCode() != null) ? response.getRetMsg() : "请求失效";
            array.add(String.format("%s::%s", retCode, retMsg));
        }

        // Added whenever a response exists, even when the server body parsed, so callers get the
        // response and mapping codes beside the body.
        if (response != null) {
            JSONObject errInfo = new JSONObject();
            errInfo.put("responseCode", response.getResponseCode());
            errInfo.put("mappingCode", response.getMappingCode());
            errInfo.put("errorMsg", response.getRetMsg());
            errInfo.put("retCode", response.getRetCode());
            errInfo.put("apiName", response.getApi());
            errResponse.put(MTOP_EXT_INFO, errInfo);
        }
        return errResponse;
    }

    /**
     * Copies api and version onto the request and writes bizParams back to a JSON string as the
     * request data. needEcode is turned on only for the string "true".
     */
    private void setRequestData(String api, String version, MtopRequest request, JSONObject paramsJson) {
        request.setApiName(api);
        request.setVersion(version);

        JSONObject dataParams = (JSONObject) paramsJson.get(MTOP_BIZ_PARAMS);

        // Without bizParams, the request data is left unset.
        if (dataParams != null) {
            request.setData(dataParams.toJSONString());
        }

        String needECode = paramsJson.getString(MTOP_NEED_ECODE);
        if (VALUE_TRUE.equals(needECode))
            request.setNeedEcode(true);
    }

    /**
     * Returns null only for null input. Entries with a null value are dropped, and every other
     * value becomes its toString, so a nested object becomes JSON text.
     */
    private HashMap<String, String> convertMapFromJsonObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            HashMap<String, String> headerMap = new HashMap<>();
            Set<Map.Entry<String, Object>> set = jsonObject.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                if (entry != null) {
                    Object value = entry.getValue();
                    if (value != null) {
                        headerMap.put((String) entry.getKey(), value.toString());
                    }
                }
            }
            return headerMap;
        }
        return null;
    }
}
