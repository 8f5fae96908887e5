package com.taobao.android.abilitykit.ability.pop.model;

import com.alibaba.fastjson.JSONObject;

/**
 * What a pop is shown with: its id, its look (popConfig), what it shows (content) and settings for
 * the kind of pop (extConfig), read from the ability's parameters.
 */
public class AKPopParams {

    /** Identifies the pop; a second show with the same id replaces the first. */
    public String popId;

    /** Whether the pop lives in its own Activity, which is finished when it closes. */
    public boolean isUseActivity;

    public JSONObject content;

    public JSONObject extConfig;

    public AKPopConfig popConfig;

    public AKPopParams(JSONObject params) {
        popId = params == null ? null : params.getString("popId");
        isUseActivity = params != null && Boolean.TRUE.equals(params.getBoolean("useActivity"));
        content = params == null ? null : params.getJSONObject("content");
        extConfig = params == null ? null : params.getJSONObject("extConfig");
        popConfig = AKPopConfig.initWithJson(params == null ? null : params.getJSONObject("popConfig"));
    }
}
