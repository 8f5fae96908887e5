package com.quanoto.android.mtop.mtopsdk.mtop.domain;

/** HTTP method of an mtop request, under the app's name; {@link #toSdk()} gives the SDK's. */
public enum MethodEnum {
    GET("GET"),
    POST("POST");

    private final String method;

    MethodEnum(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public mtopsdk.mtop.domain.MethodEnum toSdk() {
        return mtopsdk.mtop.domain.MethodEnum.valueOf(name());
    }
}
