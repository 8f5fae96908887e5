package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import java.util.Map;

/**
 * The data map of a device data request: the device facts (DefaultApdidModule) and the request
 * parameters (RequestParams); the full variant adds the stored device id under "apdid".
 */
public final class DataMapBuilder {
    private DataMapBuilder() {
    }

    public static Map<String, String> buildDataMap(Context ctx, Map<String, String> p) {
        Map<String, String> map = buildDataMapWithoutApdid(ctx, p);
        String apdid = "";
        ApdidRecord record = ApdidStore.getRecord(ctx);
        if (record != null) {
            apdid = record.apdid;
        }
        map.put(ApdidData.KEY_APDID, apdid);
        return map;
    }

    public static Map<String, String> buildDataMapWithoutApdid(Context ctx, Map<String, String> p) {
        Map<String, String> map = new DefaultApdidModule().getDeviceInfoMap(ctx);
        map.putAll(RequestParams.buildParams(ctx, p));
        return map;
    }
}
