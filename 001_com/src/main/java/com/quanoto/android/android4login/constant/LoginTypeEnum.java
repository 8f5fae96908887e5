package com.quanoto.android.android4login.constant;

/** How a login is made, as the member login api names it ("loginType"). */
public enum LoginTypeEnum {
    /** Phone number and SMS code. */
    PHONE_AND_SMS("PHONE_AND_SMS"),
    /** The carrier's one-tap number auth. */
    PHONE_AUTH_SDK("PHONE_AUTH_SDK");

    private final String value;

    LoginTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
