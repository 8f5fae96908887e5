/*
 * Turns a "request" ability call into a network request built with MtopRequest and MtopBusiness.
 * The incoming map is serialized and re-parsed into a fastjson JSONObject. From it setRequestData
 * fills the api, version, body and ecode, and setMtopBusinessParams applies the method, wua,
 * bizId, unit strategy, ttid, timeout, pageUrl and headers. execute returns ExecutingResult at
 * once, and the registered listener later dismisses any loading dialog. It then calls
 * finishCallback with "mtopSuccBack" and the parsed body, or "mtopFailBack" and the JSON from
 * produceErrorResponseJson. Only missing arguments and unknown names return ErrorResult
 * synchronously.
 */
package com.taobao.quatavio.megability;

import android.app.Activity;
import android.content.Context;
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
import com.taobao.android.abilitykit.utils.JsonUtil;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MTopBaseAbility implements IAbility {

    // MTOP Header
    public static final String MTOP_WUA = "isNeedWua";
    public static final String MTOP_HEADER_PARAMS = "extHeaders";
    /**
     * produceErrorResponseJson stores response diagnostics under this key.
     */
    public static final String MTOP_EXT_INFO = "errorViewInfo";
    public static final String MTOP_LOADING_CONFIG = "loadingConfig";

    // MTOP Body
    public static final String MTOP_API = "api";
    /**
     * When this key is absent the version defaults to "1.0".
     */
    public static final String MTOP_VERSION = "v";

    public static final String MTOP_USE_POST = "usePost";
    public static final String MTOP_BIZ_ID = "bizID";
    public static final String MTOP_BIZ_PARAMS = "bizParams";
    public static final String MTOP_NEED_ECODE = "needEcode";
    public static final String MTOP_TTID = "ttid";
    public static final String MTOP_TIME_OUT = "timeout";
    public static final String MTOP_UNIT_STRATEGY = "unitStrategy";
    public static final String MTOP_PAGE_URL = "pageUrl";

    /**
     * "ret" and "data" give the shape of the fallback error JSON built in
     * produceErrorResponseJson.
     */
    public static final String MTOP_KEY_RET = "ret";
    public static final String MTOP_KEY_DATA = "data";
    public static final String MTOP_MESSAGE = "message";

    /**
     * Flags count as on only when their string form is exactly "true"; a Boolean true reads as
     * "true" through getString, but "TRUE" does not.
     */
    public static final String VALUE_TRUE = "true";

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String s, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull final AbilityCallback abilityCallback) {
        if ("request".equalsIgnoreCase(s)) {

            final Context context = iAbilityContext.getAbilityEnv().getContext();
            BaseActivity baseActivity = null;

            // The dialog host is the ability context if it is a BaseActivity, else the top
            // activity from ActivityHelper if that is one; otherwise it stays null and no dialog
            // is shown or dismissed.
            if (context instanceof BaseActivity) {
                baseActivity = (BaseActivity) context;
            } else {
                Activity topicActivity = ActivityHelper.getTopicActivity();
                if (topicActivity instanceof BaseActivity) {
                    baseActivity = (BaseActivity) topicActivity;
                }
            }

            if (map != null) {
                // The round trip turns nested maps into JSONObject values, which getJSONObject and
                // the JSONObject casts below depend on.
                String json = JSON.toJSONString(map);
                final JSONObject jsonObject = JSON.parseObject(json);
                final MtopRequest request = new MtopRequest();

                final String apiName = JsonUtil.getString(jsonObject, MTOP_API, "");
                String version = JsonUtil.getString(jsonObject, MTOP_VERSION, "1.0");

                // A version given as an empty string still fails here, because the "1.0" default
                // covers only a missing key.
                if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(version)) {
                    return new ErrorResult("500", "Mtop ability miss api or version", null);
                }

                JSONObject loadingConfig = jsonObject.getJSONObject(MTOP_LOADING_CONFIG);

                // Any loadingConfig object shows the dialog, and its "message" is passed as is
                // even when absent.
                if (loadingConfig != null && baseActivity != null) {
                    baseActivity.showProgressDialog(loadingConfig.getString(MTOP_MESSAGE));
                }

                // The request must be filled before MtopBusiness.build, which takes it as input.
                setRequestData(apiName, version, request, jsonObject);

                final MtopBusiness mtopBusiness = MtopBusiness.build(request);
                setMtopBusinessParams(mtopBusiness, jsonObject);

                // 设置网络请求的监听
                final BaseActivity baseActivity_f = baseActivity;
                mtopBusiness.registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        try {
                            if (baseActivity_f != null) {
                                baseActivity_f.dismissProgressDialog();
                            }
                            if (abilityCallback != null) {
                                JSONObject errorJson = produceErrorResponseJson(mtopResponse, request);
                                // Failures also go through finishCallback, so callers tell
                                // outcomes apart by the "mtopFailBack" or "mtopSuccBack" type and
                                // not by which callback fires.
                                FinishResult finishResult = new FinishResult(errorJson, "mtopFailBack");
                                abilityCallback.finishCallback(finishResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        try {
                            if (baseActivity_f != null) {
                                baseActivity_f.dismissProgressDialog();
                            }
                    if(abilityCallback!=null && mtopResponse!= null) {
                        // The body bytes are decoded with the default charset and parsed; if
                        // parsing throws, the exception is printed and no callback fires.
                        JSONObject result = JSON.parseObject(new String(mtopResponse.getBytedata()));
                        FinishResult finishResult = new FinishResult(result, "mtopSuccBack");
                        abilityCallback.finishCallback(finishResult);
                    }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        try {
                            if (baseActivity_f != null) {
                                baseActivity_f.dismissProgressDialog();
                            }
                        if(abilityCallback!=null) {
                            JSONObject errorJson = produceErrorResponseJson(mtopResponse, request);
                            FinishResult finishResult = new FinishResult(errorJson, "mtopFailBack");
                            abilityCallback.finishCallback(finishResult);
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The listener is registered before the request starts.
                mtopBusiness.startRequest();
            } else {
                // A null map gets the same message as a missing api or version.
                return new ErrorResult("500", "Mtop ability miss api or version", null);
            }
            return new ExecutingResult();
        }

        return new ErrorResult("501", "apiNotFound", null);
    }
    /**
     * Copies entries whose values are not null as strings, so {"a":1,"b":null} becomes {"a":"1"};
     * it returns null only for null input.
     */
    private HashMap<String, String> convertMapFromJsonObject(JSONObject json) {
        if (json != null) {
            HashMap<String, String> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue().toString());
                }
            }
            return map;
        }
        return null;
    }

    private void setMtopBusinessParams(MtopBusiness mtopBusiness, JSONObject jsonObject) {
        String isNeedWua = jsonObject.getString(MTOP_WUA);
        boolean isOpenWua = VALUE_TRUE.equals(isNeedWua);

        String usePost = jsonObject.getString(MTOP_USE_POST);
        boolean isPost = VALUE_TRUE.equals(usePost);

        // GET is used unless usePost is exactly "true".
        if (isPost) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        } else {
            mtopBusiness.reqMethod(MethodEnum.GET);
        }
        if (isOpenWua) {
            // useWua is applied only when isNeedWua is exactly "true".
            mtopBusiness.useWua();
        }

        // 业务bizId
        String bizId = jsonObject.getString(MTOP_BIZ_ID);
        if (!TextUtils.isEmpty(bizId)) {
            // bizId must parse as an int; a value such as "12a" is dropped without error and no
            // bizId is set.
            try {
                mtopBusiness.setBizId(Integer.parseInt(bizId));
            } catch (Exception e) {

            }
        }

        String unitStrategy = jsonObject.getString(MTOP_UNIT_STRATEGY);
        if (!TextUtils.isEmpty(unitStrategy)) {
            mtopBusiness.setUnitStrategy(unitStrategy);
        }

        // 业务ttid
        String ttid = jsonObject.getString(MTOP_TTID);
        if (!TextUtils.isEmpty(ttid)) {
            mtopBusiness.ttid(ttid);
        }
        // 连接超时时间
        String timeout = jsonObject.getString(MTOP_TIME_OUT);
        // The timeout is in milliseconds; a value that is not numeric is ignored, and the library
        // default is kept.
        if (!TextUtils.isEmpty(timeout)) {
            try {
                mtopBusiness.setConnectionTimeoutMilliSecond(Integer.parseInt(timeout));
            } catch (NumberFormatException e) {

            }
        }

        String pageUrl = jsonObject.getString(MTOP_PAGE_URL);
        if (!TextUtils.isEmpty(pageUrl)) {
            mtopBusiness.setPageUrl(pageUrl);
        }

        // 业务headers
        JSONObject headers = (JSONObject) jsonObject.get(MTOP_HEADER_PARAMS);
        if (headers != null) {
            HashMap<String, String> headerMap = convertMapFromJsonObject(headers);
            if (headerMap != null) {
                mtopBusiness.headers(headerMap);
            }
        }

    }

    private void setRequestData(String apiName, String version, MtopRequest request, JSONObject jsonObject) {
        request.setApiName(apiName);
        request.setVersion(version);

        // bizParams is serialized back to a JSON string as the request data; if it is absent, no
        // data is set.
        JSON data = (JSONObject) jsonObject.get(MTOP_BIZ_PARAMS);
        if (data != null) {
            request.setData(data.toJSONString());
        }

        String needEcode = jsonObject.getString(MTOP_NEED_ECODE);
        boolean needCode = VALUE_TRUE.equals(needEcode);
        // needEcode is only ever switched on here, never set to false.
        if (needCode) {
            request.setNeedEcode(true);
        }
    }

    /**
     * Uses the server body when it parses. Otherwise it builds a skeleton with api, v, empty data
     * and a ret array holding one "code::msg" entry, so code E with message M gives ["E::M"]. A
     * missing retCode uses the fixed request-expired pair.
     */
    private JSONObject produceErrorResponseJson(MtopResponse mtopResponse, MtopRequest request) {
        JSONObject jsonObject = null;

        if (mtopResponse != null && mtopResponse.getBytedata() != null) {
            try {
                // A body that fails to parse is ignored, and the skeleton below is used instead.
                jsonObject = JSON.parseObject(new String(mtopResponse.getBytedata()));
            } catch (Throwable throwable) {
            }
        }

        if (jsonObject == null) {
            jsonObject = new JSONObject();
            jsonObject.put(MTOP_API, request != null ? request.getApiName() : "");
            jsonObject.put(MTOP_VERSION, request != null ? request.getVersion() : "");
            jsonObject.put(MTOP_KEY_DATA, new JSONObject());

            JSONArray jsonArray = new JSONArray();
            jsonObject.put(MTOP_KEY_RET, jsonArray);

            String errCode;
            String errMsg;
            if (mtopResponse != null && mtopResponse.getRetCode() != null) {
                errCode = mtopResponse.getRetCode();
                errMsg = mtopResponse.getRetMsg();
            } else {
                errCode = "FAIL_SYS_REQUEST_EXPIRED";
                errMsg = "请求失效";
            }
            jsonArray.add(String.format("%s::%s", errCode, errMsg));
        }

        // When a response exists, diagnostics are added under errorViewInfo and replace any value
        // already there in the parsed body.
        if (mtopResponse != null) {
            JSONObject extInfoObj = new JSONObject();
            extInfoObj.put("responseCode", mtopResponse.getResponseCode());
            extInfoObj.put("mappingCode", mtopResponse.getMappingCode());
            extInfoObj.put("errorMsg", mtopResponse.getRetMsg());
            extInfoObj.put("retCode",mtopResponse.getRetCode());
            extInfoObj.put("apiName",mtopResponse.getApi());

            jsonObject.put(MTOP_EXT_INFO, extInfoObj);
        }
        return jsonObject;
    }
}
