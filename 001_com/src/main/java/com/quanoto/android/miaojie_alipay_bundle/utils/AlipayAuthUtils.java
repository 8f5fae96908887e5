/*
 * Runs the Alipay account-authorization flow over Mtop and the Alipay SDK. alipayAuth, or
 * alipayAuthV2 with a scope, asks the backend for an authorization URL and hands it to
 * openAuthScheme, which opens OpenAuthTask and turns its result into a map keyed by the KEY_AUTH_*
 * constants for AlipayAuthCallback. getOpenId chains onto alipayAuth and exchanges the returned
 * auth code for an openId and account through a second Mtop request. alipayAuth stores the URL and
 * openAuthScheme stores the auth code in MegaKVStorage under "ali_pay_bizcode", where
 * CodeMergeLogKit reads them for reporting.
 */
package com.quanoto.android.miaojie_alipay_bundle.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.OpenAuthTask;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.miaojie_alipay_bundle.etc.Constant;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.AlipayAuthGetOpenIdRequest;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.AlipayAuthUserInfoRequest;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.AlipayAuthUserInfoV2Request;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.Map;

public class AlipayAuthUtils {
    /**
     * Keys of the map passed to AlipayAuthCallback.onAuthFinish: code and status appear only after
     * a success result from the SDK, and the message only on failure paths.
     */
    public final static String KEY_AUTH_CODE = "KEY_AUTH_CODE";
    public final static String KEY_AUTH_MSG = "KEY_AUTH_MSG";
    public final static String KEY_AUTH_STATUS = "KEY_AUTH_STATUS";

    /**
     * Authorizes first, then trades the auth code for an openId; a missing code fails with the
     * returned message or a default text, otherwise a second request is sent and its response is
     * handled on the given activity's UI thread.
     */
    public static void getOpenId(final Activity context, final AlipayGetOpenIdCallback callback){
        AlipayAuthUtils.alipayAuth(context, new AlipayAuthUtils.AlipayAuthCallback() {
            @Override
            public void onAuthFinish(Map<String, String> result) {
                String authCode = result.get(KEY_AUTH_CODE);
                String authMsg = result.get(KEY_AUTH_MSG);
                String authStatus = result.get(KEY_AUTH_STATUS);
                if(TextUtils.isEmpty(authCode)){
                    callback.onGetOpenIdFail(TextUtils.isEmpty(authMsg)?"授权失败":authMsg);
                } else {
                    AlipayAuthGetOpenIdRequest request = new AlipayAuthGetOpenIdRequest();
                    request.authCode = authCode;
                    Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID)
                            .build(request, Constant.TTID)
                            .addListener(new MtopCallback.MtopFinishListener() {
                                @Override
                                public void onFinished(MtopFinishEvent event, Object o) {
                                    final MtopResponse response = event.getMtopResponse();
                                    if(response.isApiSuccess()){
                                        // runOnUiThread makes the parsing and the success or
                                        // failure callback run on the activity's main thread.
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(callback!=null) {
                                                    String data = "";
                                                    String account = "";
                                                    // A bad body or any missing level of data.data
                                                    // throws here and leaves data empty, so e.g. a body
                                                    // of {"data":{}} ends in onGetOpenIdFail instead of
                                                    // an exception.
                                                    try {
                                                        JSONObject jsonObject = JSONObject.parseObject(new String(response.getBytedata()))
                                                                .getJSONObject("data").getJSONObject("data");
                                                        data = jsonObject.getString("openId");
                                                        account = jsonObject.getString("account");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (TextUtils.isEmpty(data)) {
                                                        callback.onGetOpenIdFail("授权失败");
                                                    } else {
                                                        callback.onGetOpenIdSuccess(data,account);
                                                    }
                                                }
                                            }
                                        });
                                    }else{
                                        callback.onGetOpenIdFail("授权失败");
                                    }
                                }
                            })
                            .asyncRequest();
                }
            }
        });
    }

    /**
     * Requests an authorization URL and opens it in the Alipay SDK; the callback runs once, either
     * here on an error path or later from openAuthScheme when a URL was found.
     */
    public static void alipayAuth(final Activity activity, final AlipayAuthCallback callback){
        AlipayAuthUserInfoRequest request = new AlipayAuthUserInfoRequest();
        Mtop.instance("INNER",IntimeRuntime.getApplication(), Constant.TTID)
                .build(request,Constant.TTID)
                .addListener((MtopCallback.MtopFinishListener) (mtopFinishEvent, o) -> {
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    Map<String,String> msgMap = new HashMap<>();
                    // Default message kept when the API call fails or parsing throws; an empty URL
                    // replaces it with the server's retMsg, and a missing data object clears it,
                    // so the map goes out empty and getOpenId reports its own default text.
                    String msg = "请求失败，请重试";
                    if(response.isApiSuccess()){
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(new String(response.getBytedata()));
                            if(jsonObject!=null&&jsonObject.getJSONObject("data")!= null){
                                String authUrl = jsonObject.getJSONObject("data").getJSONObject("data").getString("url");
                                if(!TextUtils.isEmpty(authUrl)) {
                                    // Saved so CodeMergeLogKit.report can attach the URL to its
                                    // logs.
                                    MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "authUrl", authUrl);
                                    openAuthScheme(activity, authUrl,callback);
                                    // Returning skips the callback below, which the OpenAuthTask
                                    // result delivers instead.
                                    return;
                                }else{
                                    msg = response.getRetMsg();
                                }
                            }else{
                                msg = null;
                            }
                        }catch (Exception e){
                        }
                    }else{
                        // The toast comes with the default message, so callers still receive
                        // KEY_AUTH_MSG.
                        Toast.makeText(activity,"请求失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                    if (callback != null) {
                        if (msg != null) {
                            msgMap.put(KEY_AUTH_MSG, msg);
                        }
                        callback.onAuthFinish(msgMap);
                    }
                })
                .useWua()
                .asyncRequest();
    }

    /**
     * Same flow as alipayAuth, but the request carries the given scope and the URL is not stored,
     * so report keeps whatever URL an earlier alipayAuth saved.
     */
    public static void alipayAuthV2(final Activity activity, String scope, final AlipayAuthCallback callback){
        AlipayAuthUserInfoV2Request request = new AlipayAuthUserInfoV2Request();
        request.scope = scope;

        Mtop.instance("INNER",IntimeRuntime.getApplication(), Constant.TTID)
                .build(request,Constant.TTID)
                .addListener((MtopCallback.MtopFinishListener) (mtopFinishEvent, o) -> {
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    Map<String,String> msgMap = new HashMap<>();
                    String msg = "请求失败，请重试";
                    if(response.isApiSuccess()){
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(new String(response.getBytedata()));
                            if(jsonObject!=null&&jsonObject.getJSONObject("data")!= null){
                                String authUrl = jsonObject.getJSONObject("data").getJSONObject("data").getString("url");
                                if(!TextUtils.isEmpty(authUrl)) {
                                    openAuthScheme(activity, authUrl, callback);
                                    return;
                                }else{
                                    msg = response.getRetMsg();
                                }
                            }else{
                                msg = null;
                            }
                        }catch (Exception e){
                        }
                    }else{
                        Toast.makeText(activity,"请求失败，请重试",Toast.LENGTH_SHORT).show();
                    }

                    if (callback != null) {
                        if (msg != null) {
                            msgMap.put(KEY_AUTH_MSG, msg);
                        }
                        callback.onAuthFinish(msgMap);
                    }
                })
                .useWua()
                .asyncRequest();
    }

    /**
     * Launches OpenAuthTask for account authorization, with the URL as its only parameter and the
     * app scheme to return through, and converts the result Bundle into the callback map.
     */
    private static void openAuthScheme(Activity activity, String authUrl, AlipayAuthCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("url", authUrl);
        OpenAuthTask authTask = new OpenAuthTask(activity);
        authTask.execute("miaojie://alipay_auth",
                OpenAuthTask.BizType.AccountAuth,
                params,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String memo, Bundle result) {
                        //开发者自己对返回值进行解析

                        if (resultCode == 9000) {//成功
                            // Result code 9000 is handled as success; auth_code and state are read
                            // from the bundle, and null values are left out, so a success without
                            // auth_code still counts as a failure in getOpenId.
                            String alipayAuthCode = result.getString("auth_code");
                            String status = result.getString("state");
                            if (callback != null) {
                                Map<String, String> authDataMap = new HashMap<>();
                                if (alipayAuthCode != null) {
                                    authDataMap.put(KEY_AUTH_CODE, alipayAuthCode);
                                    // Stored for CodeMergeLogKit.report, which logs it as
                                    // authResult.
                                    MegaKVStorage.createInstance().setItem("ali_pay_bizcode","authCode",alipayAuthCode);
                                }
                                if (status != null) {
                                    authDataMap.put(KEY_AUTH_STATUS, status);
                                }
                                callback.onAuthFinish(authDataMap);
                            }
                        } else {
                            if (callback != null) {
                                Map<String, String> authDataMap = new HashMap<>();
                                // Any other result code passes the SDK memo as the message, which
                                // getOpenId forwards when it is non-empty.
                                authDataMap.put(KEY_AUTH_MSG, memo);
                                callback.onAuthFinish(authDataMap);
                            }
                        }
                    }
                },
                true);
    }

    /**
     * Outcome of getOpenId: success carries the openId and account fields of the exchange
     * response.
     */
    public interface AlipayGetOpenIdCallback{
        void onGetOpenIdFail(String errorMsg);
        void onGetOpenIdSuccess(String openId,String account);
    }

    /**
     * Receives the KEY_AUTH_* map built by alipayAuth, alipayAuthV2 and openAuthScheme.
     */
    public interface AlipayAuthCallback {
        void onAuthFinish(Map<String, String> msg);
    }
}
