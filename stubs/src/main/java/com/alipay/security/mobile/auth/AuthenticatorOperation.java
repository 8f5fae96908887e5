/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

/** One authenticator request, run on its own thread; reports to its callback. */
public abstract class AuthenticatorOperation implements Runnable {

    protected final AuthenticatorMessage mAuthenticatorMessage;
    protected final AuthenticatorCallback mAuthenticatorCallback;

    public AuthenticatorOperation(AuthenticatorMessage message, AuthenticatorCallback callback) {
        mAuthenticatorMessage = message;
        mAuthenticatorCallback = callback;
    }

    /** Does the request; each kind of operation overrides this. */
    @Override
    public void run() {
    }
}
