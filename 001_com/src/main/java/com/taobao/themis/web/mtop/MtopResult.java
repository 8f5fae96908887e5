/*
 * Holds the reply to one WindVane JS bridge request: a JSON object built up by setData and
 * addData, an optional raw string, a success flag and the callback context. toString chooses which
 * payload is sent, preferring the raw string when one has been set.
 */
package com.taobao.themis.web.mtop;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MtopResult {
    private JSONObject result;
    private WVCallBackContext jsContext;
    private String dataString;
    private boolean success;

    public MtopResult() {
        this.jsContext = null;
        this.success = false;
        this.result = new JSONObject();
        this.dataString = null;
    }

    public MtopResult(WVCallBackContext jsContext) {
        this.jsContext = null;
        this.success = false;
        this.result = new JSONObject();
        this.dataString = null;
        this.jsContext = jsContext;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    /**
     * A null argument is ignored, so result is never null and the later put and toString calls on
     * it cannot fail on a missing object.
     */
    public void setData(JSONObject data) {
        if (data != null) {
            this.result = data;
        }

    }

    /**
     * Null keys or values are skipped, and a JSONException is printed instead of thrown, so a bad
     * entry is dropped without stopping the caller.
     */
    public void addData(String key, String str) {
        if (key != null && str != null) {
            try {
                this.result.put(key, str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void addData(String key, JSONArray array) {
        if (key != null && array != null) {
            try {
                this.result.put(key, array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public WVCallBackContext getJsContext() {
        return this.jsContext;
    }

    public void setJsContext(WVCallBackContext jsContext) {
        this.jsContext = jsContext;
    }

    /**
     * A non-null dataString takes priority and the JSON object is ignored, e.g. after
     * setDataString("ok") this returns "ok" whatever was added with addData.
     */
    public String toString() {
        return this.dataString == null ? this.result.toString() : this.dataString;
    }

}
