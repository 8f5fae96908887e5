/*
 * Collects the outcome of one mtop call: a ret/code JSON object, an optional raw body, a success
 * flag and the callback to notify. toString returns the raw body when one was set, otherwise the
 * JSON.
 */
package com.taobao.pha.core.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;

import org.json.JSONArray;

class MtopResult {

    private String retCode;
    private boolean success = false;
    private JSONObject result = new JSONObject();
    private IDataCallback<String> callback;
    private String dataString = null;

    public MtopResult(IDataCallback<String> cb) {
        callback = cb;
    }

    public void addData(String key, String value) {
        // A null key or value is ignored, so addData never removes an entry.
        if (null != key && null != value) {
            result.put(key, value);
        }
    }

    public void addData(String key, JSONArray value) {
        if (null != key && null != value) {
            result.put(key, value);
        }
    }

    public IDataCallback<String> getCallback() {
        return callback;
    }

    public JSONObject getResult() {
        return result;
    }

    public String getRetCode() {
        return retCode;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * A null object is ignored, keeping the current result.
     */
    public void setData(JSONObject result) {
        if (result != null) {
            this.result = result;
        }
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    //result return to web
    @Override
    public String toString() {
        // An empty but non-null body still wins over the JSON, and dispatch then calls no
        // callback.
        if (null != dataString) {
            //优先返回原始响应字符串
            return dataString;
        }
        return result.toString();
    }
}
