/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.utils;

import com.alibaba.fastjson.JSONObject;

/** JSON helpers. */
public final class JsonUtil {
    /** first with the entries of second put over it (first is changed and returned). */
    public static JSONObject merge(JSONObject first, JSONObject second) {
        if (first == null) {
            return second;
        }
        if (second != null) {
            first.putAll(second);
        }
        return first;
    }
}
