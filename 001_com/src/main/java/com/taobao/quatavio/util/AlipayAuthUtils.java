/*
 * Runs an Alipay account authorization in two stages. An asynchronous Mtop request first fetches
 * an authorization URL from the server. If a URL comes back, the Alipay SDK's OpenAuthTask is
 * started with it. Both stages report to one AlipayAuthCallback through a string map keyed by the
 * KEY_ constants. A successful authorization yields an auth code and status. Every other outcome
 * yields only a message, or an empty map when no message is available.
 */
package com.taobao.quatavio.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.auth.OpenAuthTask;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.member_code.model.AlipayAuthUserInfoRequest;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class AlipayAuthUtils {

    /**
     * Result-map keys; a map may hold any subset of them, so callers must check each key for
     * absence.
     */
    public static final String KEY_AUTH_CODE = "KEY_AUTH_CODE";
    public static final String KEY_AUTH_STATUS = "KEY_AUTH_STATUS";
    public static final String KEY_AUTH_MSG = "KEY_AUTH_MSG";

    /**
     * A null callback is allowed, and results are then dropped. The activity is used both for the
     * failure toast and for launching the SDK task.
     */
    public static void alipayAuth(Activity activity, AlipayAuthCallback callback) {
        AlipayAuthUserInfoRequest alipayAuthUserInfoRequest = new AlipayAuthUserInfoRequest();
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp, Constant.TTID);
        mtop.build(alipayAuthUserInfoRequest, Constant.TTID).addListener((MtopCallback.MtopFinishListener) (mtopFinishEvent, o) -> {
            MtopResponse response = mtopFinishEvent.getMtopResponse();
            Map<String, String> result = new HashMap<>();
            String msg = null;
            // Only an API success is parsed; the URL is expected nested as data.data.url in the
            // response JSON.
            if (response.isApiSuccess()) {
                try {
                    JSONObject jo = JSON.parseObject(new String(response.getBytedata()));
                    if (jo != null && jo.getJSONObject("data") != null) {
                        // If the outer data object exists but the inner one does not, the chained
                        // call throws on null and the catch below reports the retry message.
                        String url = jo.getJSONObject("data").getJSONObject("data").getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            // From here the SDK callback owns completion, so returning keeps a
                            // second onAuthFinish from firing.
                            openAuthScheme(activity, url, callback);
                            return;
                        }
                        // A successful response that carries no URL reports the server's retMsg
                        // instead.
                        msg = response.getRetMsg();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = "请求失败，请重试";
                }
            } else {
                // Only this branch shows a toast; a failed parse is reported silently through the
                // map.
                Toast.makeText(activity, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                msg = "请求失败，请重试";
            }
            if (callback != null) {
                // msg stays null when the body or its outer data object is missing, so the
                // callback then gets an empty map.
                if (msg != null) {
                    result.put(KEY_AUTH_MSG, msg);
                }
                callback.onAuthFinish(result);
            }
        }).useWua().asyncRequest();
    }

    /**
     * Passes the server-issued URL to OpenAuthTask under the key "url", together with a fixed
     * target id and the AccountAuth business type.
     */
    private static void openAuthScheme(Activity activity, String targetUrl, AlipayAuthCallback callback) {
        String targetId = "miaojie://alipay_auth";
        OpenAuthTask.BizType bizType = OpenAuthTask.BizType.AccountAuth;
        Map<String, String> map = new HashMap<>();
        map.put("url", targetUrl);
        OpenAuthTask openAuthTask = new OpenAuthTask(activity);
        openAuthTask.execute(targetId, bizType, map, new OpenAuthTask.Callback() {
            @Override
            public void onResult(int code, String s, Bundle bundle) {
                //OpenAuthTask执行结束时调用此处，9000 表示授权成功
                if (code == 9000) {
                    // Either bundle value may be absent, and an absent value is simply left out of
                    // the result map.
                    String authCode = bundle.getString("auth_code");
                    String authStatus = bundle.getString("authStatus");
                    if (callback != null) {
                        Map<String, String> result = new HashMap<>();
                        if (authCode != null) {
                            result.put(KEY_AUTH_CODE, authCode);
                        }
                        if (authStatus != null) {
                            result.put(KEY_AUTH_STATUS, authStatus);
                        }
                        callback.onAuthFinish(result);
                    }
                } else if (callback != null) {
                    // Any code other than 9000 reports the SDK's message string, or an empty map
                    // when that string is null.
                    Map<String, String> result = new HashMap<>();
                    if (s != null) {
                        result.put(KEY_AUTH_MSG, s);
                    }
                    callback.onAuthFinish(result);
                }
            }
        }, true);
    }


    /**
     * The single completion hook shared by both stages of the flow.
     */
    public interface AlipayAuthCallback {
        void onAuthFinish(Map<String, String> result);
    }
}
