/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth;

import android.os.Message;

import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

/** Makes a response from a handler message: what is the type, arg1 the result, obj (a String) the data. */
public class AuthenticatorResponseUtil {

    public static AuthenticatorResponse getAuthenticatorResponse(Message msg) {
        AuthenticatorResponse response = new AuthenticatorResponse();
        if (msg != null) {
            response.setType(msg.what);
            response.setResult(msg.arg1);
            if (msg.obj instanceof String) {
                response.setData((String) msg.obj);
            }
        }
        return response;
    }
}
