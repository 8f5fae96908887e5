/*
 * Adapts the text of a JSON response for the inspector. The text is parsed once in the
 * constructor. A Content-Type of application/json is added first, then every top-level key except
 * "data" becomes a header through addHeader. The getters read "api", "code", "ret" and
 * "isFromCache" from the same parsed object when they are called.
 */
package com.alibaba.aliweex.interceptor.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.verify.Verifier;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;

import java.util.Set;

class WVMtopResponseDescriptor extends MtopHeaderDescriptor implements NetworkEventReporter.InspectorResponse {

    private JSONObject json;
    private String requestId;

    public WVMtopResponseDescriptor(String jsonData, String requestId) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Malformed JSON throws here, so no descriptor is created.
        json = JSON.parseObject(jsonData);
        this.requestId = requestId;

        // Added before the JSON keys, so a "Content-Type" key in the response comes later and
        // getHeader still returns application/json.
        addHeader("Content-Type", "application/json");

        Set<String> keys = json.keySet();
        for (String key : keys) {
            if (!"data".equals(key)) {
                // addHeader removes the first brackets, so an array value such as ["a","b"] is
                // shown as "a","b".
                addHeader(key, json.getString(key));
            }
        }
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getApiName() {
        return json.getString("api");
    }

    @Override
    public int getResponseCode() {
        // A missing "code" reads as 0.
        return json.getIntValue("code");
    }

    @Override
    public String getRetCode() {
        return json.getString("ret");
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public boolean isFromCache() {
        // Only the exact string "0" means not from cache; a missing key gives null and so counts
        // as from cache.
        return !"0".equals(json.getString("isFromCache"));
    }
}
