/*
 * Synchronous request client for the distribution check API. DistributionCheckParam fixes the API
 * name and version "1.0" and flattens the app and distribution fields into the request map. Both
 * response hooks parse the raw body as JSON and return its "data" object, so success and failure
 * reach the caller in the same shape, and a body that parses to null or lacks "data" gives null.
 */
package com.alibaba.triver.request.destribution;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.SyncRequestClient;

import java.util.HashMap;
import java.util.Map;

/** Asks the server which attribution an app's distribution (scene, order, business info) has; the answer's "data". */
public class DistributionCheckClient extends SyncRequestClient<DistributionCheckClient.DistributionCheckParam, JSONObject, JSONObject> {
    static final String API = "mtop.taobao.miniapp.distribution.check";

    public static class DistributionCheckParam extends RequestParams {
        private final String appVersion;
        private final String sceneId;
        private final String orderId;
        private final String miniBusinessInfo;

        public DistributionCheckParam(String appId, String appVersion, String sceneId, String orderId, String miniBusinessInfo) {
            this.api = API;
            this.version = "1.0";
            this.appId = appId;
            this.appVersion = appVersion;
            this.sceneId = sceneId;
            this.orderId = orderId;
            this.miniBusinessInfo = miniBusinessInfo;
        }

        /**
         * appVersion is the only optional field; the three distribution fields are put even when
         * null, so their keys are always present.
         */
        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("appId", appId);
            if (appVersion != null) {
                map.put("appVersion", appVersion);
            }
            map.put("distributionSceneId", sceneId);
            map.put("distributionOrderId", orderId);
            map.put("miniBusinessInfo", miniBusinessInfo);
            return map;
        }
    }

    @Override
    public JSONObject configSuccessResponse(byte[] successData) {
        // new String(bytes) decodes with the platform default charset; text that is not JSON makes
        // fastjson throw rather than return null.
        JSONObject body = JSON.parseObject(new String(successData));
        return body == null ? null : body.getJSONObject("data");
    }

    @Override
    public JSONObject configFailureResponse(byte[] errorData) {
        // Same parsing as the success path, so an error payload's "data" is what the caller sees.
        JSONObject body = JSON.parseObject(new String(errorData));
        return body == null ? null : body.getJSONObject("data");
    }
}
