/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth;

/** Kinds, vendors and protocols of authenticators. */
public class Constants {
    public static final int TYPE_FINGERPRINT = 1;
    public static final String VENDOR_SAMSUNG = "samsung";
    public static final int PROTOCOL_TYPE_NNL_FIDO = 1;
}
