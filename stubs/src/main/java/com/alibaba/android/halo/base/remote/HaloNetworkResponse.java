/* Stand-in for the Halo engine's network layer (com.alibaba.android.halo.base.remote): a response of one request. See README. */
package com.alibaba.android.halo.base.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One answer of the page's gateway: its ret code and message, the raw body, the headers and the
 * Ultron page data (the body's "data" object) that the engine renders.
 */
public class HaloNetworkResponse {
    private boolean apiSuccess;
    private String retCode;
    private String retMsg;
    private String traceId;
    private String api;
    private String v;
    private byte[] bytedata;
    private Map<String, List<String>> headerFields = new HashMap<>();
    private JSONObject ultronData;

    public HaloNetworkResponse(boolean apiSuccess, String retCode, String retMsg) {
        this.apiSuccess = apiSuccess;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public boolean isApiSuccess() {
        return apiSuccess;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    /** The api and version the answer is of. */
    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getTraceId() {
        return traceId;
    }

    /** The raw body; never null (an empty JSON object when the request brought none). */
    public byte[] getBytedata() {
        return bytedata == null ? "{}".getBytes() : bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields == null ? new HashMap<String, List<String>>() : headerFields;
    }

    /** The page data: set explicitly, or else the "data" object of the body. */
    public JSONObject getUltronData() {
        if (ultronData == null && bytedata != null && bytedata.length > 0) {
            try {
                JSONObject body = JSON.parseObject(new String(bytedata));
                ultronData = body == null ? null : body.getJSONObject("data");
            } catch (Exception e) {
                ultronData = null;
            }
        }
        return ultronData;
    }

    public void setUltronData(JSONObject ultronData) {
        this.ultronData = ultronData;
    }
}
