package com.taobao.quatavio.dinamicx.net;

import com.taobao.quatavio.business.datamanager.bean.RequestParameter;

/**
 * API name, version and login flag, plus the inherited param map. The two cache hooks below name
 * "args" and the location as left out of caching; RequestParameter declares no such hooks and the
 * api cache keys on the whole request, so nothing reads them yet.
 */
public class DXCRequest extends RequestParameter {

    protected DXCApi api;

    public DXCRequest(DXCApi api) {
        this.api = api;
    }

    public String cacheIgnoreArgs() {
        return "args";
    }

    public boolean cacheIgnoreLocation() {
        return true;
    }

    public DXCApi getApi() {
        return api;
    }

    public void setApi(DXCApi api) {
        this.api = api;
    }

    public static class DXCApi {
        public String api;
        public String version;
        public boolean needLogin;

        public DXCApi(String api, String version, boolean needLogin) {
            this.api = api;
            this.version = version;
            this.needLogin = needLogin;
        }

    }
}
