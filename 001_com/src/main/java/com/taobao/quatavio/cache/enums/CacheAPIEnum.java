/*
 * Names the APIs whose responses may be cached and answers lookups on an API name. existApi
 * accepts names from a '|'-separated remote config list or from the constants. isLongOverdue
 * singles out the user-info API, whose cache entries are used at any age.
 */
package com.taobao.quatavio.cache.enums;

import android.text.TextUtils;

import com.taobao.quatavio.utils.OrangeConfigUtil;

public enum CacheAPIEnum {
    MALL_POI_API("mtop.taobao.taojie.getmallpoipageinfo"),
    MALL_LIST_API("mtop.taobao.taojie.queryMallByCityCode"),
    GET_USER_INFO_API("mtop.taobao.taojie.userExtraInfo");

    public final String apiName;

    CacheAPIEnum(final String api) {
        this.apiName = api;
    }

    public static boolean existApi(String api) {
        String weexApis = OrangeConfigUtil.getConfig("WEEX_CAHE_API", "");

        // An empty config splits into one empty element, which is skipped. Config names match
        // case-sensitively, while the constants are matched ignoring case.
        String[] weexApi = weexApis.split("\\|");
        for (String it : weexApi) {
            if (TextUtils.isEmpty(it)) {
                continue;
            }
            if (it.equals(api)) {
                return true;
            }
        }

        for (CacheAPIEnum it : values()) {
            if (it.apiName.equalsIgnoreCase(api)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike existApi, this matches case-sensitively and ignores the config list.
     */
    public static CacheAPIEnum getApi(String name) {
        for (CacheAPIEnum it : values()) {
            if (it.apiName.equals(name)) {
                return it;
            }
        }
        return null;
    }

    public static boolean isLongOverdue(String name) {
        if (GET_USER_INFO_API.apiName.equalsIgnoreCase(name)) {
            return true;
        }
        return false;
    }
}
