/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login;

public enum LoginType {
    TAOBAO_ACCOUNT("taobao"),
    ALIPAY_ACCOUNT("alipay");

    private final String type;

    LoginType(String type) {
        this.type = type;
    }

    /** The name the login server knows the account kind by. */
    public String getType() {
        return type;
    }
}
