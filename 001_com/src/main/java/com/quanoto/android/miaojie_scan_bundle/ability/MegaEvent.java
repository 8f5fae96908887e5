/*
 * Pairs an API name with its parameter map. ScanBaseAbility posts one of these on the event bus
 * for each API name it does not handle itself.
 */
package com.quanoto.android.miaojie_scan_bundle.ability;

import java.util.Map;

public class MegaEvent {
    private String megaApi;
    private Map<String, ?> paramsMap;

    public MegaEvent(String megaApi, Map<String, ?> paramsMap) {
        this.megaApi = megaApi;
        this.paramsMap = paramsMap;
    }

    public String getMegaApi() {
        return megaApi;
    }

    public Map<String, ?> getParamsMap() {
        return paramsMap;
    }
}
