/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth;

import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

/** Told each response of an authenticator (init, register, authenticate, deregister). */
public interface AuthenticatorCallback {
    void callback(AuthenticatorResponse response);
}
