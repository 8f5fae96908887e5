package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

/**
 * One call of an ability: its type (the ability's key) and its parameters.
 */
public class AKBaseAbilityData {

    /** Read by name (reflection) by some callers: keep the field's name. */
    protected JSONObject params;
    protected String type;

    public AKBaseAbilityData() {
        this(null);
    }

    /**
     * From {"type": ..., "params": {...}}.
     */
    public AKBaseAbilityData(JSONObject data) {
        if (data != null) {
            type = data.getString("type");
            params = data.getJSONObject("params");
        }
        if (params == null) {
            params = new JSONObject();
        }
    }

    public AKBaseAbilityData(String type, JSONObject params) {
        this.type = type;
        this.params = params == null ? new JSONObject() : params;
    }

    public String getAbilityType() {
        return type;
    }

    public JSONObject getParams() {
        return params;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        return params.getString(key);
    }

    public JSONObject getJSONObject(String key) {
        return params.getJSONObject(key);
    }
}
