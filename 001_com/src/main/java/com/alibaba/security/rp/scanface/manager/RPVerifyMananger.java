/*
 * Drives real-person verification against remote mtop APIs. startVerify settles the local model
 * path and hands the flow to a VerifyTask on a new thread. requestStart and submit are blocking
 * calls: requestStart turns the start reply into a StartResponse whose retCode tells callers how
 * it went, and submit reports the audit code through an RpCallback. fetchDeviceInfo passes the
 * caller's data on to DeviceInfoManager through a DeviceInfoCallback. shouldShowOtherButton reads
 * one flag out of the parsed steps.
 */
package com.alibaba.security.rp.scanface.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.rp.scanface.AuditResultCallback;
import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.RpModelConfig;
import com.alibaba.security.rp.scanface.beans.StartResponse;
import com.alibaba.security.rp.scanface.beans.StepItem;
import com.alibaba.security.rp.scanface.device.DeviceInfoManager;
import com.alibaba.security.rp.utils.MtopHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RPVerifyMananger {

    /**
     * This flag is static state shared by the whole class. startVerify clears it at the start of
     * each run.
     */
    static boolean isVerifying = false;

    public static void startVerify(final Context appContext, final String verifyToken, String localModelPath, final AuditResultCallback callback) {
        isVerifying = false;

        // A null or empty path picks a default. The app's files-dir "tbrpsdk/" folder is used if
        // it already exists; otherwise RpModelConfig.DEFAULT_LOCAL_MODEL_PATH is used.
        if (localModelPath == null || localModelPath.isEmpty()) {
            //如果用户没有设置，则使用默认路径
            String path = appContext.getFilesDir().getAbsolutePath() + File.separator + "tbrpsdk/";
            if (new File(path).exists()) {
                localModelPath = path;
            } else {
                localModelPath = RpModelConfig.DEFAULT_LOCAL_MODEL_PATH;
            }
        }
        // startVerify returns at once, and the rest of the flow runs on this new thread.
        new Thread(new VerifyTask(appContext, verifyToken, localModelPath, callback)).start();
    }

    /**
     * Result rules: SUCCESS only when "steps" parses. The server's retCode is kept when the API
     * fails. MTOP_UNKNOWN_ERROR covers a null response, missing data, a JSON error, or steps that
     * fail to parse. Whenever retCode is not SUCCESS, mStepItems is null.
     */
    static StartResponse requestStart(final Context context, final Map<String, String> requestMap) {
        MtopResponse mtopResponse = MtopHelper.callMtopSync(context,
                "mtop.verifycenter.rp.start", "1.0", true,
                requestMap);
        StartResponse startResponse = new StartResponse();
        if (mtopResponse != null) {
            if (mtopResponse.isApiSuccess()) {
                // 接口返回成功
                JSONObject responseData = mtopResponse.getDataJsonObject();
                if (responseData != null) {
                    try {
                        // org.json's getJSONObject throws on a missing key rather than returning
                        // null. So a missing "result" or "steps" ends in the catch below as
                        // MTOP_UNKNOWN_ERROR.
                        JSONObject result = responseData.getJSONObject("result");
                        if (result != null) {
                            String stepsStr = result.getString("steps");
                            try {
                                startResponse.mStepItems = JSON.parseArray(stepsStr, StepItem.class);
                                startResponse.retCode = "SUCCESS";
                            } catch (Exception e) {
                                // A steps parse failure is recorded, but reading goes on, so
                                // extraInfo can still fill in the other fields.
                                startResponse.retCode = "MTOP_UNKNOWN_ERROR";
                                startResponse.mStepItems = null;
                            }

                            // A missing extraInfo key gives null here, so an already set SUCCESS
                            // and the parsed steps are kept.
                            String extraInfo = result.optString("extraInfo", null);
                            if (extraInfo != null) {
                                // The extraInfo string is stored raw and also parsed with fastjson
                                // to pick out two optional keys. A key that is absent leaves the
                                // matching field as it was.
                                com.alibaba.fastjson.JSONObject extraObject =
                                        JSON.parseObject(extraInfo);
                                if (extraObject != null
                                        && extraObject.containsKey("localAccelerateOpen")) {
                                    startResponse.localAccelerateOpen =
                                            extraObject.getBoolean("localAccelerateOpen");
                                }
                                if (extraObject != null
                                        && extraObject.containsKey("livenessConfig")) {
                                    startResponse.livenessConfig =
                                            extraObject.getString("livenessConfig");
                                }
                                startResponse.extraInfo = extraInfo;
                            }
                        }
                    } catch (JSONException e) {
                        startResponse.retCode = "MTOP_UNKNOWN_ERROR";
                        startResponse.mStepItems = null;
                    }
                } else {
                    startResponse.retCode = "MTOP_UNKNOWN_ERROR";
                    startResponse.mStepItems = null;
                }
            } else {
                // 接口返回失败
                startResponse.retCode = mtopResponse.getRetCode();
                startResponse.mStepItems = null;
                // On API failure, extraInfo is still recovered when the body carries one. Missing
                // keys are ignored, and the server's retCode stays.
                JSONObject responseData = mtopResponse.getDataJsonObject();
                if (responseData != null) {
                    try {
                        JSONObject result = responseData.getJSONObject("result");
                        if (result != null) {
                            startResponse.extraInfo =
                                    result.getString("extraInfo");
                        }
                    } catch (JSONException e) {
                        // do nothing
                    }
                }
                if (mtopResponse.getRetCode().equals("FAIL_BIZ_LOGIN_OUT")) {
                    startResponse.retCode = "FAIL_BIZ_LOGIN_OUT";
                }
            }
        } else {
            startResponse.retCode = "MTOP_UNKNOWN_ERROR";
            startResponse.mStepItems = null;
        }
        return startResponse;
    }

    /**
     * submit runs on the caller's thread and blocks. A null or failed response calls onError with
     * null data. Otherwise onSuccess gets {"retCode": code}; for example, it gets {"retCode": -2}
     * when no audit status came back.
     */
    public static void submit(final AuthContext authContext, final Context appContext,
                              final Map<String, String> param, final RpCallback callback) {
        final MtopResponse mtopResponse =
                MtopHelper.callMtopSync(appContext, "mtop.verifycenter.rp.submit", "1.0", false, param);
        if (mtopResponse == null || !mtopResponse.isApiSuccess()) {
            callback.onError(authContext, null);
        } else {
            int auditCode = parseAuditCode(mtopResponse.getDataJsonObject());
            JSONObject data = new JSONObject();
            try {
                data.put("retCode", auditCode);
            } catch (JSONException e) {
                // do nothing
            }
            callback.onSuccess(authContext, data);
        }
    }

    /**
     * Reads result.rpAuditResult.auditStatus.code, falling back to -2 when the input is null or
     * any level is missing. The org.json getters throw on missing keys, so the catch returns -2.
     * For example, {"result":{"rpAuditResult":{"auditStatus":{"code":1}}}} gives 1.
     */
    private static int parseAuditCode(JSONObject mtopJsonResult) {
        int resultCode = -2;
        if (mtopJsonResult == null) {
            return resultCode;
        }
        try {
            JSONObject resultJson = mtopJsonResult.getJSONObject("result");
            if (resultJson == null) {
                return resultCode;
            }
            JSONObject auditJson = resultJson.getJSONObject("rpAuditResult");
            if (auditJson == null) {
                return resultCode;
            }
            JSONObject auditStatusJson = auditJson.getJSONObject("auditStatus");
            if (auditStatusJson == null) {
                return resultCode;
            }
            resultCode = auditStatusJson.getInt("code");
        } catch (JSONException e) {
            // do nothing
        }
        return resultCode;
    }

    static void fetchDeviceInfo(final Context context, final String verifyToken, final String localModelPath, final AuditResultCallback callback) {
        // The first argument is passed as null. The callback object carries the token, context,
        // model path and result callback on to the next step.
        DeviceInfoManager.getDeviceInfo(null,
                new DeviceInfoCallback(callback, verifyToken, context, localModelPath));
    }

    static boolean shouldShowOtherButton(List<StepItem> stepItems) {
        if (stepItems != null) {
            for (StepItem stepItem : stepItems) {
                if (stepItem.stepType != null) {
                    // Only the first BIOMETRIC_CHECK step decides; steps after it are not
                    // examined. Its jsonAssist "showOtherButton" gives the answer, a malformed
                    // jsonAssist gives false, and a list with no such step gives false.
                    if ("BIOMETRIC_CHECK".equals(stepItem.stepType.name)) {
                        try {
                            JSONObject jsonObject = new JSONObject(stepItem.jsonAssist);
                            if (jsonObject != null) {
                                return jsonObject.optBoolean("showOtherButton", false);
                            }
                        } catch (JSONException e) {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

}
