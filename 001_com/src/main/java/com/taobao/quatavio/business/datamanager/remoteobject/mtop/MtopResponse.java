package com.taobao.quatavio.business.datamanager.remoteobject.mtop;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A server answer as the api cache stores it: the JSON of an mtop response read back into plain
 * fields. The cache rebuilds the SDK's response from it (see ApiCacheManager).
 */
public class MtopResponse {

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String[] ret;
    private byte[] bytedata;
    private String data;
    private int responseCode;
    private Map<String, List<String>> headerFields;

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String[] getRet() {
        return ret;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    /** The answer's "data" section as JSON text, as it was stored (may be null). */
    public String getData() {
        return data;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    /**
     * The answer's "data" object: from the stored data text, or else from the "data" member of the
     * stored reply bytes; null when neither holds a JSON object.
     */
    public JSONObject getDataJsonObject() {
        try {
            if (data != null && data.length() > 0) {
                return new JSONObject(data);
            }
            if (bytedata != null && bytedata.length > 0) {
                return new JSONObject(new String(bytedata, StandardCharsets.UTF_8)).optJSONObject("data");
            }
        } catch (Exception e) {
            // not JSON: no data object
        }
        return null;
    }
}
