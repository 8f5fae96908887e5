package com.quanoto.android.android4login.constant;

/** Where a member request comes from, as the member apis name it ("sourceType", "source"). */
public enum SourceTypeEnum {
    APP("APP");

    private final String value;

    SourceTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
