/*
 * Performs a fingerprint registration with the same flow as authentication but with callback code
 * 8. The data goes out through the base class's Fido channel, the response becomes a TaskResult,
 * and one callback message reports the mapped status. Policy-only checks and failures return the
 * MFAC error text and synced tokens. A successful registration returns the raw response message
 * and a list holding its TokenID value.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorUtils;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.fido.android.framework.agent.Fido;
import com.fido.android.framework.agent.api.ResultType;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

public class RegisterOperation extends SamsungFingerPrintsOperation {
    public RegisterOperation(AuthenticatorMessage message, AuthenticatorCallback callback) {
        super(message, callback);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void run() {
        List<String> tokenIds;
        Fido.Response response = super.sendOstpMessage(this.mAuthenticatorMessage.getData(), this.mAuthenticatorMessage.isCheckPolicyOnly(), null);
        ResultUtils.TaskResult result = this.getResult(response);
        if (this.mAuthenticatorMessage.isCheckPolicyOnly()) {
            AuthenticatorUtils.sendAuthenticatorMessage(this.mAuthenticatorCallback, 8, ResultUtils.getResult(result.getResultStatus()), this.mAuthenticatorMessage.isCheckPolicyOnly(), result.getMfacErrorMessage(), result.getSyncedRegTokens());
        } else {
            if (result.getResultStatus() != ResultType.SUCCESS) {
                AuthenticatorUtils.sendAuthenticatorMessage(this.mAuthenticatorCallback, 8, ResultUtils.getResult(result.getResultStatus()), this.mAuthenticatorMessage.isCheckPolicyOnly(), result.getMfacErrorMessage(), result.getSyncedRegTokens());
            } else {
                // SUCCESS implies a non-null response, so response.message() is reachable here.
                // getItemValue yields null if the TokenID tags are missing, and the list then
                // holds that null.
                tokenIds = new ArrayList<>();
                tokenIds.add(ResultUtils.getItemValue(response.message(), "TokenID"));
                AuthenticatorUtils.sendAuthenticatorMessage(this.mAuthenticatorCallback, 8, ResultUtils.getResult(result.getResultStatus()), this.mAuthenticatorMessage.isCheckPolicyOnly(), response.message(), tokenIds);
            }
        }
        return;
    }

    public ResultUtils.TaskResult getResult(Fido.Response response) {
        ResultUtils.TaskResult result;
        if (response != null) {
            // The synced registration tokens reported by Fido are kept, so failure and policy-only
            // callbacks can pass them on.
            result = new ResultUtils.TaskResult(response.status(), response.getResponseParams(), response.syncedRegTokens());
        } else {
            result = new ResultUtils.TaskResult(ResultType.FAILURE);
        }
        return result;
    }
}
