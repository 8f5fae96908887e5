package com.quanoto.android.net_core.request.req;

/** Which api a request calls, with which HTTP method, whether it needs a login, and what it is for. */
public class RequestApi {

    private final String api;
    private final String method;
    private final boolean needLogin;
    private final String desc;

    public RequestApi(String api, String method, boolean needLogin, String desc) {
        this.api = api;
        this.method = method;
        this.needLogin = needLogin;
        this.desc = desc;
    }

    public String getApi() {
        return api;
    }

    public String getMethod() {
        return method;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getDesc() {
        return desc;
    }
}
