/*
 * Keeps a process-wide registry of API descriptions keyed by API name. declare records the name,
 * version and login need, and findApi looks them up later, so an API must be declared before it
 * can be found.
 */
package com.taobao.quatavio.business.datamanager;

import java.util.HashMap;

public class ApiProvider {
    static final private HashMap<String, ApiInfo> apiMaps = new HashMap<String, ApiInfo>();

    /**
     * @param api api name
     * @param version api version
     * @param isNeedLogin 是否需要登录
     * @param version_desc 版本描述
     * @return api name
     */
    public static String declare(String api, String version, boolean isNeedLogin, String version_desc){
        ApiInfo info = new ApiInfo(api, version, isNeedLogin);
        // A second declare with the same name replaces the earlier entry, so the last declaration
        // wins.
        apiMaps.put(api, info);
        return info.api;
    }

    public static ApiInfo findApi(String api){
        // Returns null for a name that was never declared.
        return apiMaps.get(api);
    }

    //接口参数
    static public class ApiInfo {
        public final String api;
        public final String version;
        public final boolean needLogin;

        public ApiInfo(String api, String version, boolean isNeedLogin){
            this.api = api;
            this.version = version;
            this.needLogin = isNeedLogin;
        }

        @Override
        public String toString() {
            return "[" +
                "apiName=" + api +
                ", version=" + version +
                ", isNeedLogin=" + needLogin +
                "]";
        }
    }
}
