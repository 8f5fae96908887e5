/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth.message;

/** A request to an authenticator: its type, its data and whether only the policy is checked. */
public class AuthenticatorMessage {

    public static final int TYPE_REGISTER = 8;
    public static final int TYPE_AUTHENTICATE = 9;
    public static final int TYPE_DEREGISTER = 10;

    private final int type;
    private final String data;
    private final boolean checkPolicyOnly;

    public AuthenticatorMessage(int type, String data, boolean checkPolicyOnly) {
        this.type = type;
        this.data = data;
        this.checkPolicyOnly = checkPolicyOnly;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public boolean isCheckPolicyOnly() {
        return checkPolicyOnly;
    }
}
