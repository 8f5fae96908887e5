/*
 * Starts an identity verification for a verify ID and hands the outcome back as a JSON string.
 * unifiedStartByVerifyId takes the context from OspManager, builds a listener and passes both IDs
 * to VerifyIdentityEngine; when the engine reports back, the listener packs the result code under
 * "mCode" and the returned security ID under "verifyId" and passes that JSON text to the adapter
 * callback.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.onsitepay.sdk.biz.adapter.OnsitePayVIAdapter;
import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;

import org.json.JSONObject;

public class VIProvider {
    public static final String TAG = "[VIProvider]";

    /**
     * 进行认证操作
     * 认证结果以 JSON 字符串形式通过 callback 返回
     */
    public static void unifiedStartByVerifyId(String securityId, String verifyId, String bizName,
                                                   OnsitePayVIAdapter.Callback callback) {
        Context context = OspManager.get().getContext();
        VIListenerByVerifyId listener = new VIListenerByVerifyId() {
            @Override
            public void onVerifyResult(String V2SecurityId, String verifyId, String bizName, VerifyIdentityResult verifyResult) {
                // Code and message are read null-safely so the log line below works even when no
                // result object arrives.
                String code = verifyResult != null ? verifyResult.getCode() : null;
                String message = verifyResult != null ? verifyResult.getMessage() : null;
                OspManager.get().getLogProvider().info(TAG,
                        "onVerifyResult: verifyId=" + V2SecurityId + ", token=" + verifyId + ", bizName=" + bizName
                                + ", code=" + code + ", msg=" + message);
                try {
                    JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("mCode", code);
                    mJsonObject.put("verifyId", V2SecurityId);

                    // The callback fires only when both it and the result are non-null; a null
                    // result is logged but never reported, so the caller gets no answer in that
                    // case.
                    if (callback != null && verifyResult != null) {
                        callback.onResult(mJsonObject.toString());
                    }

                } catch (Exception e) {
                    // A failure while building the JSON is logged and the callback is not called.
                    OspManager.get().getLogProvider().error(TAG, "onVerifyResult error", e);
                }
            }
        };
        Bundle extInfo = new Bundle();
        VerifyIdentityEngine.getInstance(context).unifiedStartByVerifyId(securityId, verifyId, "", extInfo, listener);
    }
}
