/*
 * Runs a fingerprint authentication by sending the message data through the base class's shared
 * Fido channel and turning the response into a TaskResult. It then sends exactly one callback
 * message with code 9 and the status mapped by ResultUtils.getResult. A policy-only check and a
 * failed status both pass on the MFAC error text and synced tokens from the result. A successful
 * real authentication instead passes the raw response message and a one-element list holding its
 * TokenID value.
 */
package com.alipay.security.mobile.fingerprint.samsung;

import android.util.Log;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorUtils;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.fido.android.framework.agent.Fido;
import com.fido.android.framework.agent.api.ResultType;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateOperation extends SamsungFingerPrintsOperation {
    public AuthenticateOperation(AuthenticatorMessage message, AuthenticatorCallback callback) {
        super(message, callback);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void run() {
        Fido.Response response;
        ResultUtils.TaskResult result;
        List<String> tokenIds;
        Log.d("msp", new StringBuilder("mAuthenticatorMessage.isCheckPolicyOnly() before:").append(this.mAuthenticatorMessage.isCheckPolicyOnly()).toString());
        response = super.sendOstpMessage(this.mAuthenticatorMessage.getData(), this.mAuthenticatorMessage.isCheckPolicyOnly(), null);
        // A null response, which sendOstpMessage returns when Fido is busy or uninitialised or its
        // call throws, becomes a FAILURE result here, so result is never null below.
        result = this.getResult(response);
        StringBuilder logMessage = new StringBuilder("AuthenticateOperation result == null:");
        Log.d("msp", logMessage.append(result == null).toString());
        if (result != null) {
            Log.d("msp", new StringBuilder("AuthenticateOperation getResultStatus:").append(result.getResultStatus()).toString());
        }
        Log.d("msp", new StringBuilder("mAuthenticatorMessage.isCheckPolicyOnly():").append(this.mAuthenticatorMessage.isCheckPolicyOnly()).toString());
        if (this.mAuthenticatorMessage.isCheckPolicyOnly()) {
            AuthenticatorUtils.sendAuthenticatorMessage(this.mAuthenticatorCallback, 9, ResultUtils.getResult(result.getResultStatus()), this.mAuthenticatorMessage.isCheckPolicyOnly(), result.getMfacErrorMessage(), result.getSyncedRegTokens());
        } else {
            if (result.getResultStatus() != ResultType.SUCCESS) {
                AuthenticatorUtils.sendAuthenticatorMessage(this.mAuthenticatorCallback, 9, ResultUtils.getResult(result.getResultStatus()), this.mAuthenticatorMessage.isCheckPolicyOnly(), result.getMfacErrorMessage(), result.getSyncedRegTokens());
            } else {
                // This branch runs only on SUCCESS, which requires a non-null response, so
                // response.message() is reachable. getItemValue yields null if the TokenID tags
                // are absent, and the list then holds that null.
                tokenIds = new ArrayList<>();
                tokenIds.add(ResultUtils.getItemValue(response.message(), "TokenID"));
                AuthenticatorUtils.sendAuthenticatorMessage(this.mAuthenticatorCallback, 9, ResultUtils.getResult(result.getResultStatus()), this.mAuthenticatorMessage.isCheckPolicyOnly(), response.message(), tokenIds);
            }
        }
        return;
    }

    public ResultUtils.TaskResult getResult(Fido.Response response) {
        ResultUtils.TaskResult result;
        if (response != null) {
            // Synced registration tokens are not kept here, unlike the register and deregister
            // variants, so getSyncedRegTokens is null in the policy-only and failure branches.
            result = new ResultUtils.TaskResult(response.status(), response.getResponseParams(), null);
        } else {
            result = new ResultUtils.TaskResult(ResultType.FAILURE);
        }
        return result;
    }
}
