/*
 * Forwards a JSON RPC request to the network provider held by OspManager after logging it. The
 * request is given as an operation type plus header and parameter objects, and the outcome arrives
 * later through the Callback.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

import org.json.JSONObject;

public class OnsitePayNetworkAdapter {
    public static final String MSGPreffix = "[OnsitePayNetworkAdapter.java]";
    public interface Callback {
        /**
         * Reports the request outcome as an error code and message pair.
         */
        void onResult(String errorCode, String errorMessage);
    }

    public void requestRpcJson(String operationType, JSONObject headers, JSONObject requestParams, final Callback callback) {
        LogUtils.debug("[CppCallJava]", MSGPreffix+"[requestRpcJson] "
                + ", operationType: " + operationType
                + ", headers: " + headers
                + ", requestParams: " + requestParams);
        OspManager.get().getNetworkProvider().sendRpcAsync(operationType, headers, requestParams, false, callback);
    }

}
