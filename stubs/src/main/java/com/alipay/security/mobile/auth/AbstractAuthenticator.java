/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth;

import android.content.Context;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

/**
 * Base of a device authenticator (fingerprint ...): register, authenticate and deregister.
 */
public abstract class AbstractAuthenticator {

    /** Set by the authenticator's init. */
    protected Context context;

    public abstract int init(Context context, AuthenticatorCallback callback, String pId);

    public abstract String getDeviceId();

    public abstract AuthInfo getAuthInfo();

    public abstract void cancel();

    public abstract void release();

    protected abstract void doRegister(AuthenticatorMessage message, AuthenticatorCallback callback);

    protected abstract void doAuthenticate(AuthenticatorMessage message, AuthenticatorCallback callback);

    protected abstract void doDeregister(AuthenticatorMessage message, AuthenticatorCallback callback);
}
