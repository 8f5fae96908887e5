/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth;

import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

import java.util.List;

/** Sends a response to an authenticator callback. */
public class AuthenticatorUtils {

    public static void sendAuthenticatorMessage(AuthenticatorCallback callback, int type, int result,
                                                boolean checkPolicyOnly, String data) {
        sendAuthenticatorMessage(callback, type, result, checkPolicyOnly, data, null);
    }

    public static void sendAuthenticatorMessage(AuthenticatorCallback callback, int type, int result,
                                                boolean checkPolicyOnly, String data, List<String> tokenIds) {
        if (callback == null) {
            return;
        }
        AuthenticatorResponse response = new AuthenticatorResponse();
        response.setType(type);
        response.setResult(result);
        response.setCheckPolicyOnly(checkPolicyOnly);
        response.setData(data);
        response.setTokenIds(tokenIds);
        callback.callback(response);
    }
}
