package com.taobao.quatavio.dinamicx.net;

import com.taobao.quatavio.business.datamanager.bean.RequestParameter;

/**
 * API name, version and login flag, plus the inherited param map. The overrides below keep "args"
 * and location out of caching.
 */
public class DXCRequest extends RequestParameter {

    protected DXCApi api;

    public DXCRequest(DXCApi api) {
        this.api = api;
    }

    @Override
    public String cacheIgnoreArgs() {
        return "args";
    }

    @Override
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
