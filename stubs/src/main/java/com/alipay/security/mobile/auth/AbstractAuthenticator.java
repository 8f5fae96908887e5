/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth;

import android.content.Context;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

/**
 * Base of a device authenticator (fingerprint ...). process() hands a message to doRegister,
 * doAuthenticate or doDeregister by its type.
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

    /** Dispatches message by its type; false for an unknown type. */
    public boolean process(AuthenticatorMessage message, AuthenticatorCallback callback) {
        if (message == null) {
            return false;
        }
        switch (message.getType()) {
            case AuthenticatorMessage.TYPE_REGISTER:
                doRegister(message, callback);
                return true;
            case AuthenticatorMessage.TYPE_AUTHENTICATE:
                doAuthenticate(message, callback);
                return true;
            case AuthenticatorMessage.TYPE_DEREGISTER:
                doDeregister(message, callback);
                return true;
            default:
                return false;
        }
    }
}
