/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.result;

/**
 * The result of an action: its code and its data (JSON text).
 */
public class OperationResult<T extends ResultCode> {

    private T code;
    private String result;

    public OperationResult(T code, String result) {
        this.code = code;
        this.result = result;
    }

    public void setCode(T code) {
        this.code = code;
    }

    public T getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /** {"code": value, "memo": ..., "result": ...}. */
    public String toJsonString() {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("code", code == null ? null : code.getValue());
        json.put("memo", code == null ? null : code.getMemo());
        json.put("result", result);
        return json.toJSONString();
    }
}
