package com.alipay.android.phone.inside.barcode.rpc;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** 付款结果：whether the query succeeded, its code and message, and the trade's details. */
public class QueryBuyerResWrapper {
    public boolean success;
    public String resultCode;
    public String resultMsg;
    public Map<String, String> extInfos;

    /** The result as the plugin hands it on: {"success", "resultCode", "resultMsg", and each detail}. */
    public JSONObject analysisQueryResult() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("success", success);
        json.put("resultCode", resultCode);
        json.put("resultMsg", resultMsg);
        if (extInfos != null) {
            for (Map.Entry<String, String> e : extInfos.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        }
        return json;
    }
}
