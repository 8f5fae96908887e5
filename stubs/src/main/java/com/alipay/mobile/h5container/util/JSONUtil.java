/* Stand-in for the Alipay H5 container utilities (com.alipay.mobile.h5container.util.*). See README. */
package com.alipay.mobile.h5container.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** JSON helpers of the H5 container. */
public class JSONUtil {

    /**
     * The first object with the second's entries put over it (nested objects merged key by key);
     * the first object itself is changed and returned.
     */
    public static JSONObject mergeJsonObject(JSONObject base, JSONObject override) {
        if (base == null) {
            return override;
        }
        if (override == null) {
            return base;
        }
        for (Map.Entry<String, Object> entry : override.entrySet()) {
            Object old = base.get(entry.getKey());
            if (old instanceof JSONObject && entry.getValue() instanceof JSONObject) {
                mergeJsonObject((JSONObject) old, (JSONObject) entry.getValue());
            } else {
                base.put(entry.getKey(), entry.getValue());
            }
        }
        return base;
    }
}
