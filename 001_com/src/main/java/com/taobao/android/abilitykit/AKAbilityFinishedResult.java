package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

/**
 * The ability is done, with optional result data.
 */
public class AKAbilityFinishedResult extends AKAbilityExecuteResult {

    public AKAbilityFinishedResult() {
        this(null);
    }

    public AKAbilityFinishedResult(JSONObject result) {
        super(result, true);
    }
}
