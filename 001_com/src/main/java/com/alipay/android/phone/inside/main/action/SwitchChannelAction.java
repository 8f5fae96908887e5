/*
 * Runs the channel-switch action by passing the caller's JSON params to the service registered
 * under a fixed name, then maps the returned Bundle into an OperationResult. The result only
 * becomes SUCCESS, carrying the service's resultValue string, when the Bundle's resultCode equals
 * SUCCESS; anything else, or any exception, leaves it FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.SwitchChannelCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class SwitchChannelAction implements SdkAction {

    public static final String SERVICE_SWITCH_CHANNEL = "BARCODE_PLUGIN_SWITCH_CHANNEL";

    static final String CODE_SUCCESS              = "SUCCESS";
    static final String CODE_FAILED               = "FAILED";

    @Override
    public String getActionName() {
        return ActionEnum.SWITCH_CHANNEL.getActionName();
    }

    @Override
    public OperationResult<SwitchChannelCode> doAction(JSONObject params) {
        // Starting at FAILED means every path that skips the success branch still reports failure.
        OperationResult<SwitchChannelCode> operationResult = new OperationResult<SwitchChannelCode>(
            SwitchChannelCode.FAILED, getActionName());
        try {
            // A non-Bundle return fails the cast and a null return fails the getString call; both
            // exceptions land in the catch below.
            Bundle result = (Bundle) ServiceExecutor
                .startServiceForResult(SERVICE_SWITCH_CHANNEL, params);
            String resultCode = result.getString("resultCode");

            // TextUtils.equals treats a null resultCode as a mismatch instead of throwing.
            if (TextUtils.equals(resultCode, CODE_SUCCESS)) {
                operationResult.setResult(result.getString("resultValue"));
                operationResult.setCode(SwitchChannelCode.SUCCESS);
            } else {
                operationResult.setCode(SwitchChannelCode.FAILED);
            }
        } catch (Exception e) {
            operationResult.setCode(SwitchChannelCode.FAILED);
            // The exception is logged rather than rethrown, so callers only ever see the FAILED
            // code.
            LoggerFactory.getTraceLogger().error("inside", e);
        }
        return operationResult;
    }
}
