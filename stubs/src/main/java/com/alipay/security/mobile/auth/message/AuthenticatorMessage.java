/* Stand-in for the mobile security authenticator framework (com.alipay.security.mobile.auth): no authenticator service. See README. */
package com.alipay.security.mobile.auth.message;

/** A request to an authenticator: its type, its data and whether only the policy is checked. */
public class AuthenticatorMessage {

    private final int type;
    private final String data;
    private final boolean checkPolicyOnly;

    public AuthenticatorMessage(int type, String data, boolean checkPolicyOnly) {
        this.type = type;
        this.data = data;
        this.checkPolicyOnly = checkPolicyOnly;
    }

    public String getData() {
        return data;
    }

    public boolean isCheckPolicyOnly() {
        return checkPolicyOnly;
    }
}
