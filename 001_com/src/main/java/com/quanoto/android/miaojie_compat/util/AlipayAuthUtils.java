/*
 * Runs Alipay account authorization in two steps over Mtop requests. alipayAuth asks the backend
 * for an authorization URL and opens it with the Alipay SDK's OpenAuthTask. It reports the outcome
 * as a string map keyed by the KEY_AUTH_* constants. getOpenId builds on alipayAuth: when an auth
 * code comes back, it sends a second request that exchanges the code for an openId and account. A
 * failure at any step ends in a map without a code, or in onGetOpenIdFail with a message. Only the
 * openId parsing branch is posted to the UI thread; the other callbacks run on whatever thread the
 * Mtop listener or the SDK calls back on.
 */
package com.quanoto.android.miaojie_compat.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.OpenAuthTask;
import com.quanoto.android.common.compat.Constant;
import com.quanoto.android.miaojie_compat.model.AlipayAuthGetOpenIdRequest;
import com.quanoto.android.miaojie_compat.model.AlipayAuthUserInfoRequest;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.MtopResponse;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.Map;

public class AlipayAuthUtils {

    /**
     * Keys of the map given to AlipayAuthCallback.onAuthFinish; a key is present only when its
     * value was non-null, and a map without KEY_AUTH_CODE means authorization did not succeed.
     */
    public static final String KEY_AUTH_CODE = "KEY_AUTH_CODE";
    public static final String KEY_AUTH_MSG = "KEY_AUTH_MSG";
    public static final String KEY_AUTH_STATUS = "KEY_AUTH_STATUS";

    /**
     * callback must be non-null here: the auth-failure and API-failure branches call it without
     * the null check that the UI-thread branch performs.
     */
    public static void getOpenId(final Activity context, final AlipayGetOpenIdCallback callback) {
        alipayAuth(context, new AlipayAuthCallback(){
            @Override
            public void onAuthFinish(Map<String, String> alipayAuthParams) {
                String authCode = alipayAuthParams.get(KEY_AUTH_CODE);
                String authMsg = alipayAuthParams.get(KEY_AUTH_MSG);
                String authStatus = alipayAuthParams.get(KEY_AUTH_STATUS);
                // An absent code covers every failure from alipayAuth, including a map left
                // completely empty; the SDK or server message is shown when present, and the
                // generic failure text otherwise.
                if(TextUtils.isEmpty(authCode)){
                    String tip = TextUtils.isEmpty(authMsg) ? "授权失败" : authMsg;
                    callback.onGetOpenIdFail(tip);
                }else{
                    AlipayAuthGetOpenIdRequest request = new AlipayAuthGetOpenIdRequest();
                    request.authCode = authCode;
                    // Uses the same Mtop instance name and TTID as alipayAuth, so both requests go
                    // through one configured instance.
                    Mtop mtop = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
                    mtop.build(request, Constant.TTID).addListener(new MtopCallback.MtopFinishListener() {
                        @Override
                        public void onFinished(MtopFinishEvent event, Object o) {
                            MtopResponse response = event.getMtopResponse();
                            if(response.isApiSuccess()){
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(callback != null){
                                            String openId = "";
                                            String account = "";
                                            try{
                                                // The openId sits under data.data; any missing level
                                                // or bad JSON throws and is caught, which leaves
                                                // openId empty, and the check below turns that into
                                                // a failure.
                                                JSONObject body = JSONObject.parseObject(new String(response.getBytedata()));
                                                 JSONObject result = body.getJSONObject("data").getJSONObject("data") ;
                                                 openId = result.getString("openId");
                                                 account = result.getString("account");
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                            if(TextUtils.isEmpty(openId)){
                                                callback.onGetOpenIdFail("授权失败");
                                            }else {
                                                callback.onGetOpenIdSuccess(openId, account);
                                            }
                                        }
                                    }
                                });
                            }else{
                                // Unlike the success path, this runs on the Mtop listener thread
                                // and is not posted to the UI thread.
                                callback.onGetOpenIdFail("授权失败");
                            }
                        }
                    }).asyncRequest();
                }
            }
        });
    }


    /**
     * Expects the backend body to carry the URL at data.data.url. callback may be null. In every
     * branch shown, the result reaches onAuthFinish at most once: either from this listener, or
     * later from the OpenAuthTask callback.
     */
    public static void alipayAuth(final Activity activity, final AlipayAuthCallback callback){
        AlipayAuthUserInfoRequest request = new AlipayAuthUserInfoRequest();
        Mtop mtop = Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID);
        mtop.build(request, Constant.TTID).addListener((MtopCallback.MtopFinishListener) (event, o) -> {
            MtopResponse response = event.getMtopResponse();
            String errorMsg = null;
            // Stays empty when the body or its data object is missing or parsing throws, so the
            // callback then receives a map with no keys at all.
            Map<String, String> errorData = new HashMap<>();
            if(response.isApiSuccess()){
                try{
                    JSONObject body = JSONObject.parseObject(new String(response.getBytedata()));
                    if(body != null && body.getJSONObject("data") != null){
                        String url = body.getJSONObject("data").getJSONObject("data").getString("url") ;
                        if(TextUtils.isEmpty(url)){
                            // A successful API call without a URL reports the server's retMsg as
                            // the failure text.
                            errorMsg = response.getRetMsg();
                        }else{
                            openAuthScheme(activity, url, callback);
                            // Returning here keeps the error callback below from also firing; the
                            // final result now comes from openAuthScheme.
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                errorMsg = "请求失败，请重试";
                // The Toast is posted to the UI thread because this listener may run off it.
                activity.runOnUiThread(() -> Toast.makeText(activity, "请求失败，请重试", Toast.LENGTH_SHORT).show());
            }
            if(callback != null){
                if(errorMsg != null){
                    errorData.put(KEY_AUTH_MSG, errorMsg);
                }
                callback.onAuthFinish(errorData);
            }
        }).useWua().asyncRequest();
    }


    private static void openAuthScheme(Activity activity, String openAuthScheme, AlipayAuthCallback callback){
        Map<String,String> queryParam = new HashMap<String,String>();
        queryParam.put("url", openAuthScheme);
        new OpenAuthTask(activity).execute("miaojie://alipay_auth", OpenAuthTask.BizType.AccountAuth,
                queryParam, new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int status, String resultMsg, Bundle bundle) {
                        // status 告知授权的处理结果，9000 为成功
                        if(status == 9000) {
                            // Any status other than 9000 reaches onAuthFinish with at most
                            // KEY_AUTH_MSG, so the caller treats it as a failure.
                            String authCodeKey = "auth_code";
                            String authStatusKey = "authStatus";
                            // The SDK bundle keys are "auth_code" and "authStatus"; they are
                            // renamed to the KEY_AUTH_* constants so callers see one format.
                            String authCode = bundle.getString(authCodeKey);
                            String authStatus = bundle.getString(authStatusKey);
                            if(callback != null){
                                Map<String, String> authData = new HashMap<>();
                                // Null values are skipped, so a success status without a code
                                // still looks like a failure to getOpenId.
                                if(authCode != null){
                                    authData.put(KEY_AUTH_CODE, authCode);
                                }
                                if(authStatus != null){
                                    authData.put(KEY_AUTH_STATUS, authStatus);
                                }
                                callback.onAuthFinish(authData);
                            }
                        } else if(callback != null) {
                            // Carries only the SDK's resultMsg, when there is one; no code is ever
                            // set on this path.
                            Map<String, String> errorData = new HashMap<>();
                            if(resultMsg != null){
                                errorData.put(KEY_AUTH_MSG, resultMsg);
                            }
                            callback.onAuthFinish(errorData);
                        }
                    }
                }, true);
    }

    /**
     * Receives any subset of the three KEY_AUTH_* entries, possibly none.
     */
    public interface AlipayAuthCallback{
        void onAuthFinish(Map<String, String> alipayAuthParams);
    }

    /**
     * getOpenId calls exactly one of these per attempt; the failure message is either the SDK's
     * text or a generic failure string.
     */
    public interface AlipayGetOpenIdCallback{
        void onGetOpenIdSuccess(String openId, String account);
        void onGetOpenIdFail(String msg);
    }
}
