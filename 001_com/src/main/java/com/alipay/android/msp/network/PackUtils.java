package com.alipay.android.msp.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.network.model.ReqData;
import com.alipay.android.msp.network.model.RequestConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Packs a request's content for its channel. RPC channels take the content's JSON object as a map
 * of its fields (an "action" entry names the RPC; without one the config's "/type/method" is
 * used); HTTP channels send the content text as it is. The length is the content's UTF-8 size.
 * Content that is not a JSON object gives no RPC data (null).
 */
final class PackUtils {

    private PackUtils() {
    }

    static ReqData<Map<String, String>> buildRpcV1ReqData(String content, int bizId, RequestConfig config) {
        return buildRpcReqData(content, config);
    }

    static ReqData<Map<String, String>> buildRpcV2ReqData(String content, int bizId, RequestConfig config) {
        return buildRpcReqData(content, config);
    }

    static ReqData<Map<String, String>> buildRpcSdkV3ReqData(String content, int bizId, RequestConfig config) {
        return buildRpcReqData(content, config);
    }

    static ReqData<String> buildPrimaryHttpReqData(String content, int bizId, RequestConfig config) {
        return content == null ? null : new ReqData<>(content, length(content));
    }

    static ReqData<String> buildSecondaryHttpReqData(String content, int bizId, RequestConfig config) {
        return buildPrimaryHttpReqData(content, bizId, config);
    }

    private static ReqData<Map<String, String>> buildRpcReqData(String content, RequestConfig config) {
        JSONObject json;
        try {
            json = JSON.parseObject(content);
        } catch (Exception e) {
            return null;
        }
        if (json == null) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            fields.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        if (!fields.containsKey("action")) {
            fields.put("action", "/" + config.getType() + "/" + config.getMethod());
        }
        return new ReqData<>(fields, length(content));
    }

    private static int length(String content) {
        return content.getBytes(StandardCharsets.UTF_8).length;
    }
}
