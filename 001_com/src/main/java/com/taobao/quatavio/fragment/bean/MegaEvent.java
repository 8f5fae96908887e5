/*
 * Event that pairs an API name with its parameter map. The map is stored as given and returned by
 * reference.
 */
package com.taobao.quatavio.fragment.bean;

import java.util.Map;

public class MegaEvent {
    private String megaApi;
    private Map<String, ?> paramsMap;

    public MegaEvent(String api, Map<String, ?> params) {
        this.megaApi = api;
        this.paramsMap = params;
    }

    public String getMegaApi() {
        return megaApi;
    }

    public Map<String, ?> getParamsMap() {
        return paramsMap;
    }
}
