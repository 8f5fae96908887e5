package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

/**
 * What an ability answers: its result data, and whether the ability is done.
 */
public class AKAbilityExecuteResult {

    protected JSONObject result;
    protected boolean finished;

    public AKAbilityExecuteResult() {
        this(null, true);
    }

    public AKAbilityExecuteResult(JSONObject result, boolean finished) {
        this.result = result;
        this.finished = finished;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Whether this result reports a failure. */
    public boolean isError() {
        return false;
    }
}
