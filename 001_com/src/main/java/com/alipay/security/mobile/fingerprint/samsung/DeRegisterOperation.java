/*
 * Sends a deregistration message through the base class's Fido channel and reports only the mapped
 * status, with code 10, to the callback. No message text or tokens are returned, and a null Fido
 * response is reported as FAILURE.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorUtils;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.fido.android.framework.agent.Fido;
import com.fido.android.framework.agent.api.ResultType;
import com.taobao.verify.Verifier;

public class DeRegisterOperation extends SamsungFingerPrintsOperation {
    public DeRegisterOperation(AuthenticatorMessage message, AuthenticatorCallback callback) {
        super(message, callback);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void run() {
        ResultUtils.TaskResult result = this.getResult(super.sendOstpMessage(this.mAuthenticatorMessage.getData(), this.mAuthenticatorMessage.isCheckPolicyOnly(), null));
        // The error details and tokens parsed into the result go unused; only its status reaches
        // the callback.
        AuthenticatorUtils.sendAuthenticatorMessage(this.mAuthenticatorCallback, 10, ResultUtils.getResult(result.getResultStatus()), this.mAuthenticatorMessage.isCheckPolicyOnly(), null);
        return;
    }

    public ResultUtils.TaskResult getResult(Fido.Response response) {
        ResultUtils.TaskResult result;
        if (response != null) {
            result = new ResultUtils.TaskResult(response.status(), response.getResponseParams(), response.syncedRegTokens());
        } else {
            // A null response, from a busy, uninitialised or failing Fido call, becomes FAILURE.
            result = new ResultUtils.TaskResult(ResultType.FAILURE);
        }
        return result;
    }
}
