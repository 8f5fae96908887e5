package com.alipay.android.phone.inside.commonbiz.action;

import com.alipay.android.phone.inside.api.result.OperationResult;

import org.json.JSONObject;

/**
 * An SDK action that can be registered by name.
 * 
 */
public interface SdkAction {
    /**
     * Get the action name.
     * @return the action name.
     */
    String getActionName();

    /**
     * Run the action.
     * @param args action parameters.
     * @return action result.
     */
    OperationResult doAction(JSONObject args);
}
