/* Stand-in for the Alipay identity-check SDK (com.alipay.mobile.verifyidentity.data): the result of a check. */
package com.alipay.mobile.verifyidentity.data;

/** The result of an identity check, as handed to a callback: a code ("1000" passed, "1003" cancelled) and a message. */
public class VerifyIdentityResult {
    public static final String CODE_CANCEL = "1003";

    private final String code;
    private final String message;

    public VerifyIdentityResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
