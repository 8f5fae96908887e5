/* Stand-in for the mobile security authenticator agent (com.alipay.security.mobile.agent). See README. */
package com.alipay.security.mobile.agent;

/** Locks shared by authenticators. */
public final class AuthenticatorLock {
    /** Held while an authenticator initialises, so only one init runs at a time. */
    public static final Object INIT_LOCK = new Object();
}
